// Stand-in for MPAndroidChart's YAxis (see charts.LineChart); the stand-in draws no y axis.
package com.github.mikephil.charting.components;

public class YAxis extends AxisBase {
}
