#!/bin/bash
# Build-time resource step, bound to generate-sources by exec-maven-plugin (see pom.xml).
#  1. unzip every AAR that maven-dependency-plugin copied to target/aar-files/ into target/aar/<name>/
#  2. AAR classes.jar (+ libs/*.jar) -> target/classes  (so they are on the compile AND test classpath)
#  3. patch the AARs' res/ so that aapt1 (Debian aapt 1:10, API 29 framework) accepts it
#  4. aapt package: R.java for the app, the PasscodeView stand-in (stubs/res) + every AAR with res/ (except androidx.cardview, whose R is committed),
#     and target/resources.ap_ (binary resource table + compiled manifest) for Robolectric
#  5. com/android/tools/test_config.properties on the test classpath tells Robolectric (binary resources mode) where
#     that apk is (android_resource_apk is the key that matters; android_merged_manifest is optional)
set -euo pipefail
B=$1 T=$2
FW=/usr/share/android-framework-res/framework-res.apk
A=$T/aar R=$T/generated-sources/r
rm -rf "$A" "$R"; mkdir -p "$A" "$R" "$T/classes" "$T/test-classes/com/android/tools"

S=(-S "$B/stubs/res") PKGS=(com.hanks.passcodeview)
for f in "$T"/aar-files/*.aar; do
  d=$A/$(basename "$f" .aar)
  unzip -qo "$f" -d "$d"
  for j in "$d"/classes.jar "$d"/libs/*.jar; do [ -f "$j" ] && unzip -qo "$j" -d "$T/classes"; done
  if [ -n "$(ls -A "$d/res" 2>/dev/null)" ]; then
    S+=(-S "$d/res")
    case $d in */cardview-*) ;; *) PKGS+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml")") ;; esac
  fi
done

# aapt1 compatibility fixes (each one verified necessary; removing any makes aapt fail or, for lStar, the tests):
#  <id name=x/>                    -> <item type="id" name=x/>   aapt1 has no <id> tag (lifecycle >=2.3, savedstate 1.2, activity 1.6)
#  <attr format=.. name="android:x" -> <attr name="android:x"    aapt1 sees a redefinition of a framework attr (constraintlayout 2.x)
#  <attr name="android:lStar"/>    -> local attr android_lStar   API 31 attr unknown to API 29 framework-res (androidx.core >= 1.7);
#                                     keeps the field R.styleable.ColorStateListItem_android_lStar that core's bytecode reads
#  layouts "@id/x" -> "@+id/x"                                    aapt1 rejects forward references (material >= 1.3 time picker)
find "$A" -path '*/res/values*/*.xml' -exec sed -i -E \
  -e 's#<id name="([^"]+)"\s*/>#<item type="id" name="\1"/>#g' \
  -e 's#<attr format="[^"]*" name="(android:[^"]+)"#<attr name="\1"#g' \
  -e 's#<attr name="android:lStar"\s*/>#<attr name="android_lStar" format="float"/>#g' {} +
find "$A" -path '*/res/layout*/*.xml' -exec sed -i 's#"@id/#"@+id/#g' {} +

aapt package -f --auto-add-overlay -I "$FW" -M "$B/src/main/AndroidManifest.xml" \
  -S "$B/src/main/res" "${S[@]}" --extra-packages "$(IFS=:; echo "${PKGS[*]}")" \
  -m -J "$R" -F "$T/resources.ap_"

cat > "$T/test-classes/com/android/tools/test_config.properties" <<EOT
android_merged_manifest=$B/src/main/AndroidManifest.xml
android_resource_apk=$T/resources.ap_
EOT
