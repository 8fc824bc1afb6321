#!/bin/sh
# Run by Maven (generate-sources) from the project root, after maven-dependency-plugin copied the AARs into target/aar/.
# Puts the AARs' classes into target/classes, compiles app + library res/ with Debian's aapt (v1, API 29 framework),
# writes R.java for the app and for every library package, and tells Robolectric where the resource APK is.
# Needs: apt-get install -y aapt android-framework-res (and unzip, sed, find: in Debian's base).
set -e
T=target FW=/usr/share/android-framework-res/framework-res.apk
mkdir -p $T/test-classes/com/android/tools   # Robolectric's build-system API (read by its DefaultManifestFactory)
printf 'android_resource_apk=%s\nandroid_merged_manifest=%s\n' "$PWD/$T/resources.ap_" "$PWD/src/main/AndroidManifest.xml" \
  > $T/test-classes/com/android/tools/test_config.properties
if [ -f $T/resources.ap_ ] && [ -z "$(find pom.xml src/main/AndroidManifest.xml src/main/res src/main/assets \
    -newer $T/resources.ap_ 2>/dev/null | head -1)" ]; then rm -rf $T/aar; exit 0; fi   # up to date
rm -rf $T/aar-x $T/aar-res $T/generated-sources/r
mkdir -p $T/aar-x $T/aar-res $T/generated-sources/r $T/classes
S= P=
for a in $T/aar/*.aar; do
  n=${a##*/} && n=${n%.aar} && d=$T/aar-x/$n && unzip -qo $a -d $d
  for j in $d/classes.jar $d/libs/*.jar; do [ ! -f "$j" ] || unzip -qo "$j" -d $T/classes; done
  [ -z "$(ls -A $d/res 2>/dev/null)" ] || { cp -r $d/res $T/aar-res/$n; S="$S -S $T/aar-res/$n"; }
  [ ! -s $d/R.txt ] || P="$P:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' $d/AndroidManifest.xml | head -1)"
done
rm -rf $T/aar   # copy-dependencies never deletes old versions: start from an empty folder next time
# aapt v1 + API 29 framework vs. library resources written for aapt2 / API 30+:
rm -rf $T/aar-res/*/*-v3[0-9]* $T/aar-res/*/*-watch*
grep -rho '<macro name="[^"]*">[^<]*</macro>' $T/aar-res | sed 's#<macro name="\(.*\)">\(.*\)</macro>#s|@macro/\1\\b|\2|g#' > $T/macros.sed
find $T/aar-res -name '*.xml' -exec sed -i -f $T/macros.sed -e '/<macro /d
  s#<attr name="android:lStar"/>#<attr name="android_lStar" format="float"/>#
  s#<id name=#<item type="id" name=#
  s#<dimen name="\([^"]*\)">\([^<]*%\)</dimen>#<item name="\1" type="dimen">\2</item>#
  s#<attr format="[^"]*" name="android:#<attr name="android:#
  s#"@id/#"@+id/#g' {} +
A=; [ ! -d src/main/assets ] || A="-A src/main/assets"
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res $S $A -I $FW \
  -J $T/generated-sources/r -F $T/resources.ap_ --extra-packages "${P#:}"
