#!/usr/bin/env bash
# Run by exec-maven-plugin in generate-sources (after dependency:build-classpath wrote
# target/aars-main.txt and target/aars-test.txt).
#  1. unzips every AAR into target/aars/<file-name>/
#  2. unzips each AAR's classes.jar (+ libs/*.jar) into target/classes (main AARs)
#     or target/aar-test-classes (test-only AARs) -> javac, kotlinc and surefire see them
#  3. patches AAR values XML that aapt (v1) rejects
#  4. runs aapt (v1): the app's R.java + target/resources.ap_ (+ ResIds.java if public.xml)
#  5. writes an R class for every AAR package that has resources (r-for-library.awk)
#  6. writes target/test-classes/com/android/tools/test_config.properties for Robolectric
set -euo pipefail
BASEDIR=$1 TARGET=$2 FRAMEWORK=$3 APP_PKG=$4 JAVA=${5:-java}
AAPT=${AAPT:-aapt}
MAIN_LIST=$TARGET/aars-main.txt TEST_LIST=$TARGET/aars-test.txt
AARS=$TARGET/aars GEN=$TARGET/generated-sources/r
CLASSES=$TARGET/classes TEST_AAR_CLASSES=$TARGET/aar-test-classes

command -v "$AAPT" >/dev/null || { echo "aapt not found: apt-get install aapt" >&2; exit 1; }
rm -rf "$AARS" "$GEN" "$TEST_AAR_CLASSES" "$TARGET/res-app" "$TARGET/res-typemap.txt"
mkdir -p "$AARS" "$GEN" "$CLASSES" "$TEST_AAR_CLASSES" "$TARGET/test-classes/com/android/tools"

# unzip_classes AAR_DIR DEST: classes.jar and libs/*.jar of one AAR into DEST
unzip_classes() {
  local jar
  for jar in "$1/classes.jar" "$1"/libs/*.jar; do
    [ -f "$jar" ] || continue
    unzip -q -o "$jar" -d "$2"
  done
  # no jar manifest / module-info / multi-release copies in a class directory
  rm -rf "$2/META-INF/MANIFEST.MF" "$2/module-info.class" "$2/META-INF/versions"
}

RES_ARGS=()
declare -A PKG_RTXT=()   # AAR package -> its R.txt file(s)
# build-classpath writes one line "a.aar:b.aar:..." without a final newline
read_list() { [ -s "$1" ] && { tr ':' '\n' < "$1"; echo; } || true; }

for kind in main test; do
  list=$MAIN_LIST; dest=$CLASSES
  [ "$kind" = test ] && { list=$TEST_LIST; dest=$TEST_AAR_CLASSES; }
  while IFS= read -r aar; do
    [ -n "$aar" ] || continue
    d=$AARS/$(basename "$aar" .aar)
    mkdir -p "$d" && unzip -q -o "$aar" -d "$d"
    unzip_classes "$d" "$dest"
    [ "$kind" = main ] || continue
    if [ -d "$d/res" ]; then
      # aapt1 gotchas in new AARs:
      #  <id name="x"/>  -> <item type="id" name="x"/>  ("Found tag id where item is expected")
      #  <attr format=".." name="android:x"/> in a styleable -> no format ("already been defined")
      find "$d/res" -path '*/values*' -name '*.xml' -exec perl -0pi -e \
        's/<id\s+name="([^"]*)"\s*\/>/<item type="id" name="$1"\/>/g;
         s/<attr\s+format="[^"]*"\s+name="(android:[^"]*)"/<attr name="$1"/g;
         s/<attr\s+name="(android:[^"]*)"\s+format="[^"]*"/<attr name="$1"/g' {} +
      # aapt1 wants an id declared before a layout refers to it: @id/x -> @+id/x
      find "$d/res" -path '*/layout*' -name '*.xml' -exec perl -pi -e 's/"\@id\//"\@+id\//g' {} +
      RES_ARGS+=(-S "$d/res")
    fi
    # a library needs its own R class if it has resources (non-empty R.txt)
    if [ -s "$d/R.txt" ]; then
      pkg=$(grep -o -m1 'package="[^"]*"' "$d/AndroidManifest.xml" | head -1 | cut -d'"' -f2)
      [ -n "$pkg" ] && [ "$pkg" != "$APP_PKG" ] && PKG_RTXT[$pkg]+="$d/R.txt "
    fi
  done < <(read_list "$list")
done

ASSETS=()
[ -d "$BASEDIR/src/main/assets" ] && ASSETS=(-A "$BASEDIR/src/main/assets")

# aapt1 needs attr = type 0x01: if public.xml pins attr elsewhere (aapt2 style, 0x7f04....),
# aapt1 gets a copy of the res with the type ids swapped, and ResIds swaps them back after.
APP_RES=$BASEDIR/src/main/res
if [ -f "$APP_RES/values/public.xml" ]; then
  cp -r "$APP_RES" "$TARGET/res-app" && APP_RES=$TARGET/res-app
  "$JAVA" "$BASEDIR/build-tools/ResIds.java" prepare "$BASEDIR/src/main/res/values/public.xml" \
    "$APP_RES/values/public.xml" "$TARGET/res-typemap.txt"
fi

# First -S wins: the app's res, then the AARs in Maven's order.
"$AAPT" package -f -m --auto-add-overlay \
  -M "$BASEDIR/src/main/AndroidManifest.xml" \
  -S "$APP_RES" "${RES_ARGS[@]}" "${ASSETS[@]}" \
  -I "$FRAMEWORK" \
  -J "$GEN" --output-text-symbols "$TARGET" \
  -F "$TARGET/resources.ap_"
[ -f "$TARGET/res-typemap.txt" ] && "$JAVA" "$BASEDIR/build-tools/ResIds.java" apply \
  "$TARGET/res-typemap.txt" "$TARGET/resources.ap_" "$GEN" "$TARGET/R.txt"

# R classes for the AAR packages: only the names each AAR's R.txt lists, with the app's ids
# (aapt's --extra-packages would copy the whole app R into every package: ~1.4 MB each)
for pkg in "${!PKG_RTXT[@]}"; do
  out=$GEN/${pkg//.//}/R.java
  mkdir -p "$(dirname "$out")"
  # shellcheck disable=SC2086  (two AARs may share a package: their R.txt files are joined)
  awk -v pkg="$pkg" -f "$BASEDIR/build-tools/r-for-library.awk" <(cat ${PKG_RTXT[$pkg]}) "$TARGET/R.txt" > "$out"
done
cat > "$TARGET/test-classes/com/android/tools/test_config.properties" <<EOF
android_merged_manifest=$BASEDIR/src/main/AndroidManifest.xml
android_resource_apk=$TARGET/resources.ap_
android_custom_package=$APP_PKG
EOF
echo "android-res: $(read_list "$MAIN_LIST" | grep -c .) main AARs, $(read_list "$TEST_LIST" | grep -c .) test AARs, R for $APP_PKG + ${#PKG_RTXT[@]} packages"
