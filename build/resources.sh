#!/bin/sh
# Unpacks every AAR that Maven copied to target/aar, compiles src/main/res together with their
# resources, generates R for the app and for each library package, and puts the libraries' classes
# on the compile classpath (target/classes). com.app.lib_common (this tree's own library code) gets its R too.
set -e
T=target
mkdir -p $T/generated-sources/r $T/aar-classes $T/classes/com/android/tools
RES="-S src/main/res"; PKGS=":com.app.lib_common"
for aar in $T/aar/*.aar; do
  d=${aar%.aar}
  rm -rf "$d"; mkdir -p "$d"; unzip -qo "$aar" -d "$d"
  [ -d "$d/res" ] && RES="$RES -S $d/res"
  p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
  [ -n "$p" ] && PKGS="$PKGS:$p"
  for j in "$d/classes.jar" "$d"/libs/*.jar; do
    [ -f "$j" ] && unzip -qo "$j" -x 'META-INF/*' -d $T/aar-classes
  done
done
cp -r $T/aar-classes/. $T/classes/
aapt package -f -m --auto-add-overlay --non-constant-id -M src/main/AndroidManifest.xml $RES \
  -I /usr/share/android-framework-res/framework-res.apk -J $T/generated-sources/r \
  --extra-packages "${PKGS#:}" -F $T/resources.ap_
printf 'android_resource_apk=%s\nandroid_custom_package=com.app.snailrun\nandroid_merged_manifest=%s\n' \
  "$PWD/$T/resources.ap_" "$PWD/src/main/AndroidManifest.xml" > $T/classes/com/android/tools/test_config.properties
