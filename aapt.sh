#!/usr/bin/env bash
# Run by Maven before compiling: unpacks the AARs onto the class path, makes R and the resource
# APK with Debian's aapt, and tells Robolectric where they are.
set -e
t=target
rm -rf $t/ex $t/gen
mkdir -p $t/ex $t/gen $t/classes/com/android/tools
res=()
pk=magicx.ad:com.zm.share
for a in $t/aar/*.aar; do
  d=$t/ex/$(basename "$a" .aar)
  unzip -qo "$a" -d "$d"
  [ ! -f "$d/classes.jar" ] || unzip -qo "$d/classes.jar" -d $t/classes
  if [ -d "$d/res" ]; then
    # Debian's aapt reads no <id> tag
    grep -rl '<id ' "$d/res" | xargs -r sed -i -E 's#<id name=("[^"]*") ?/>#<item type="id" name=\1/>#g'
    res+=(-S "$d/res")
    pk=$pk:$(grep -o 'package="[^"]*"' "$d/AndroidManifest.xml" | cut -d'"' -f2)
  fi
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml \
  -I /usr/share/android-framework-res/framework-res.apk -S src/main/res "${res[@]}" \
  -J $t/gen --extra-packages "$pk" -F $t/resources.ap_
javac -nowarn -d $t/classes $(find $t/gen -name R.java)
printf '%s\n' "android_resource_apk=$PWD/$t/resources.ap_" \
  "android_merged_manifest=$PWD/src/main/AndroidManifest.xml" \
  android_custom_package=com.ys.peaswalk > $t/classes/com/android/tools/test_config.properties
