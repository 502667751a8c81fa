#!/usr/bin/env bash
# Build step run by Maven (generate-sources): unpacks the AARs that maven-dependency-plugin fetched
# (classes into target/classes or target/test-classes), links the app's and the libraries' resources
# with Debian's aapt into target/resources.ap_, compiles R for the app and every library package,
# and writes the test config from which Robolectric reads the manifest and the resource apk.
set -euo pipefail
cd "$(dirname "$0")/.."
T=target
FW=/usr/share/android-framework-res/framework-res.apk
command -v aapt >/dev/null && [ -f "$FW" ] || { echo "aapt and android-framework-res are needed: apt-get install aapt android-framework-res" >&2; exit 1; }
mkdir -p $T/classes $T/test-classes $T/aar
# Unpacked again whenever the list of fetched AARs changes.
stamp=$(ls $T/aars/*/*.aar)
if [ "$(cat $T/aar/.done 2>/dev/null)" != "$stamp" ]; then
  for kind in main test; do
    out=$T/classes; [ $kind = test ] && out=$T/test-classes
    for a in $T/aars/$kind/*.aar; do
      d=$T/aar/$(basename "$a" .aar); rm -rf "$d"; mkdir -p "$d"
      unzip -qo "$a" -d "$d"
      [ -f "$d/classes.jar" ] && unzip -qo "$d/classes.jar" -d $out -x 'META-INF/*.SF' 'META-INF/*.RSA' 'META-INF/*.DSA'
      for j in "$d"/libs/*.jar; do [ -f "$j" ] && unzip -qo "$j" -d $out; done
      echo $kind > "$d/kind"
    done
  done
  # aapt1 reads neither aapt2's <id name="x"/> shorthand nor the API 31 attribute android:lStar.
  find $T/aar -path '*/res/values*/*.xml' -print0 | xargs -0 sed -i -E \
    -e 's#<id name="([^"]*)"\s*/>#<item type="id" name="\1"/>#g' \
    -e 's#<attr name="android:lStar"\s*/>#<attr name="android_lStar" format="float"/>#g'
  find $T/aar -path '*/res/color*/*.xml' -print0 | xargs -0 -r sed -i -E 's# android:lStar="[^"]*"##g'
  echo "$stamp" > $T/aar/.done
fi
res=(-S src/main/res); pkgs=()
for d in $T/aar/*/; do
  [ "$(cat "$d/kind")" = main ] || continue
  [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ] && res+=(-S "$d/res")
  if [ -s "$d/R.txt" ]; then pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)"); fi
done
rm -rf $T/gen && mkdir -p $T/gen
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml "${res[@]}" -I "$FW" \
  --extra-packages "$(IFS=:; echo "${pkgs[*]}")" -J $T/gen -F $T/resources.ap_
javac -nowarn -d $T/classes $(find $T/gen -name '*.java')
mkdir -p $T/test-classes/com/android/tools
cat > $T/test-classes/com/android/tools/test_config.properties <<P
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$T/resources.ap_
android_custom_package=com.garnorio.app
P
