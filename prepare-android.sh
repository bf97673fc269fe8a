#!/usr/bin/env bash
# Unpacks the AAR libraries that Maven leaves off the class path, and compiles the resources with
# Debian's aapt into R classes and a resource apk, which Robolectric reads through test_config.
set -e
t=target
res=
for aar in $t/aar/*.aar; do
    dir=${aar%.aar}
    rm -rf "$dir"
    unzip -qo "$aar" -d "$dir"
    case $aar in *monitor*|*espresso*) out=$t/test-classes ;; *) out=$t/classes ;; esac
    if [ -f "$dir/classes.jar" ]; then unzip -qo "$dir/classes.jar" -d "$out"; fi
    if [ -d "$dir/res" ]; then res="$res -S $dir/res"; fi
done
mkdir -p $t/generated-sources/r $t/test-classes/com/android/tools
aapt package -f -m --auto-add-overlay --extra-packages android.support.v7.appcompat \
    -M src/main/AndroidManifest.xml -I /usr/share/android-framework-res/framework-res.apk \
    -J $t/generated-sources/r -F $t/resources.ap_ -S src/main/res $res
cat > $t/test-classes/com/android/tools/test_config.properties <<END
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$t/resources.ap_
android_custom_package=evtador.fullbattery.alarm
END
