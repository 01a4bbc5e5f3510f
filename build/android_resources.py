#!/usr/bin/env python3
"""Android resource step of the Maven build (run at generate-sources).

Unpacks each AAR: its classes.jar and libs/*.jar go into target/classes (test-only AARs into
target/test-classes). Debian's aapt compiles src/main/res with every AAR's res into R.java, R.txt and
the resource APK target/resources.ap_; each library gets its own R class from its R.txt, with the
app's ids. Robolectric finds the APK through com/android/tools/test_config.properties.

Arguments: framework-res.apk, the AAR class path, the test AAR class path.
"""
import hashlib, os, re, subprocess, sys, zipfile

APP_PACKAGE = 'com.welnovex.marihome'
MANIFEST = 'src/main/AndroidManifest.xml'
RES = 'src/main/res'
ASSETS = 'src/main/assets'
TARGET = 'target'
GEN = os.path.join(TARGET, 'generated-sources', 'r')
APK = os.path.join(TARGET, 'resources.ap_')


def paths(arg):
    return [p for p in arg.split(os.pathsep) if p.endswith('.aar')]


def unpack_jars(aar, into):
    with zipfile.ZipFile(aar) as z:
        for name in z.namelist():
            if name == 'classes.jar' or (name.startswith('libs/') and name.endswith('.jar')):
                with z.open(name) as jar, zipfile.ZipFile(jar) as classes:
                    for entry in classes.namelist():
                        if not entry.startswith('META-INF/'):
                            classes.extract(entry, into)


def unpack_aar(aar):
    folder = os.path.join(TARGET, 'aar', os.path.basename(aar)[:-4])
    if not os.path.isdir(folder):
        with zipfile.ZipFile(aar) as z:
            for name in z.namelist():
                if name.startswith('res/') or name in ('AndroidManifest.xml', 'R.txt'):
                    z.extract(name, folder)
    package = re.search(r'package="([^"]+)"', open(os.path.join(folder, 'AndroidManifest.xml')).read()).group(1)
    res = os.path.join(folder, 'res')
    return package, (res if os.path.isdir(res) and os.listdir(res) else None), os.path.join(folder, 'R.txt')


def stamp_of(aars):
    h = hashlib.sha1()
    for root in (RES, ASSETS):
        for folder, _, files in sorted(os.walk(root)):
            for f in sorted(files):
                p = os.path.join(folder, f)
                h.update(('%s %d %d\n' % (p, os.path.getsize(p), os.stat(p).st_mtime_ns)).encode())
    h.update(('%d %s' % (os.stat(MANIFEST).st_mtime_ns, aars)).encode())
    return h.hexdigest()


def symbols(r_txt):
    """(type, name) -> (java type, value) from an R.txt."""
    table = {}
    if os.path.isfile(r_txt):
        for line in open(r_txt):
            parts = line.split(' ', 3)
            if len(parts) == 4:
                table[(parts[1], parts[2])] = (parts[0], parts[3].strip())
    return table


def library_r(package, names, app):
    types = {}
    for (kind, name) in names:
        if (kind, name) in app:
            types.setdefault(kind, []).append((name,) + app[(kind, name)])
    lines = ['package %s;' % package, '', 'public final class R {']
    for kind in sorted(types):
        lines.append('    public static final class %s {' % kind)
        for name, java, value in sorted(types[kind]):
            lines.append('        public static %s %s = %s;' % (java, name, value))
        lines.append('    }')
    lines.append('}')
    folder = os.path.join(GEN, *package.split('.'))
    os.makedirs(folder, exist_ok=True)
    open(os.path.join(folder, 'R.java'), 'w').write('\n'.join(lines) + '\n')


def main(framework, aar_path, test_aar_path):
    aars = paths(aar_path)
    test_only = [a for a in paths(test_aar_path) if a not in aars]
    stamp_file = os.path.join(TARGET, 'android-resources.stamp')
    stamp = stamp_of(aars + test_only)
    if os.path.isfile(stamp_file) and open(stamp_file).read() == stamp and os.path.isfile(APK):
        return
    for aar in aars:
        unpack_jars(aar, os.path.join(TARGET, 'classes'))
    for aar in test_only:
        unpack_jars(aar, os.path.join(TARGET, 'test-classes'))
    libraries = [unpack_aar(a) for a in aars]

    os.makedirs(GEN, exist_ok=True)
    command = ['aapt', 'package', '-f', '-m', '--auto-add-overlay', '--no-crunch', '--no-version-vectors',
               '-M', MANIFEST, '-I', framework, '-S', RES]
    for _, res, _ in libraries:
        if res:
            command += ['-S', res]
    if os.path.isdir(ASSETS):
        command += ['-A', ASSETS]
    command += ['-J', GEN, '--output-text-symbols', TARGET, '-F', APK]
    subprocess.run(command, check=True)

    app = symbols(os.path.join(TARGET, 'R.txt'))
    by_package = {}
    for package, _, r_txt in libraries:
        if package != APP_PACKAGE:
            by_package.setdefault(package, set()).update(symbols(r_txt))
    for package, names in by_package.items():
        library_r(package, names, app)

    config = os.path.join(TARGET, 'test-classes', 'com', 'android', 'tools')
    os.makedirs(config, exist_ok=True)
    base = os.path.abspath('.')
    with open(os.path.join(config, 'test_config.properties'), 'w') as f:
        f.write('android_merged_manifest=%s\n' % os.path.join(base, MANIFEST))
        f.write('android_merged_resources=%s\n' % os.path.join(base, RES))
        f.write('android_merged_assets=%s\n' % os.path.join(base, ASSETS))
        f.write('android_resource_apk=%s\n' % os.path.join(base, APK))
        f.write('android_custom_package=%s\n' % APP_PACKAGE)
    open(stamp_file, 'w').write(stamp)


if __name__ == '__main__':
    main(*sys.argv[1:4])
