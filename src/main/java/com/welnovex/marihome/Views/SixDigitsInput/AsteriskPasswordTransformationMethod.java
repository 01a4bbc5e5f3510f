/*
 * Masks text on screen without changing it. The transformation wraps what was typed in a sequence
 * of the same length whose every position reads as an asterisk, and any slice of it is masked the
 * same way.
 */
package com.welnovex.marihome.Views.SixDigitsInput;

import android.text.method.PasswordTransformationMethod;
import android.view.View;

/**
 * Shows every typed digit of a SixDigits box as an asterisk.
 */
public class AsteriskPasswordTransformationMethod extends PasswordTransformationMethod {

    @Override
    public CharSequence getTransformation(CharSequence source, View view) {
        return new AsteriskCharSequence(source);
    }

    private static class AsteriskCharSequence implements CharSequence {
        /**
         * Only its length and its slicing are used; charAt never looks at its characters.
         */
        private CharSequence source;

        AsteriskCharSequence(CharSequence source) {
            this.source = source;
        }

        @Override
        public char charAt(int index) {
            return '*';
        }

        @Override
        public int length() {
            return source.length();
        }

        @Override
        public CharSequence subSequence(int start, int end) {
            return new AsteriskCharSequence(source.subSequence(start, end));
        }
    }
}
