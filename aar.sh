#!/bin/bash
# AARs copied by maven-dependency-plugin into target/aar/{main,test}/ -> their classes.jar onto the class path,
# their res/ into one aapt run (R.java for the app and every library package, .ap_ for Robolectric).
set -eu
cd "$(dirname "$0")"; T=$PWD/target; S=(); P=()
for a in $T/aar/main/*.aar; do
  d=${a%.aar}; rm -rf "$d"; unzip -qo "$a" -d "$d"
  unzip -qo "$d/classes.jar" -d $T/classes
  if [ -d "$d/res" ]; then S+=(-S "$d/res"); P+=($(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml")); fi
done
for a in $T/aar/test/*.aar; do unzip -p "$a" classes.jar > $T/aar/t.jar; unzip -qo $T/aar/t.jar -d $T/test-classes; done
mkdir -p $T/generated-sources/r $T/test-classes/com/android/tools
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${S[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk --extra-packages "$(IFS=:; echo "${P[*]}")" \
  -J $T/generated-sources/r -F $T/app.ap_
printf 'android_merged_manifest=%s\nandroid_resource_apk=%s\nandroid_custom_package=%s\n' \
  "$PWD/src/main/AndroidManifest.xml" "$T/app.ap_" com.islam.group > $T/test-classes/com/android/tools/test_config.properties
