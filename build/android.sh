#!/usr/bin/env bash
# Puts the Android libraries on the class path and makes R: unzips each AAR that Maven resolved (lists from
# maven-dependency-plugin:build-classpath) into target/classes (test-only ones into target/test-classes),
# runs Debian's aapt over the app's res and every library's res, and writes Robolectric's test_config.
set -euo pipefail
cd "$(dirname "$0")/.."
T=target
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
mkdir -p "$T/classes" "$T/test-classes" "$T/tmp" "$T/aars" "$T/generated-sources/aapt" \
  "$T/generated-test-resources/com/android/tools" "$T/assets"

runtime=$(tr ':' '\n' < "$T/aars-runtime.txt" | sort -u)
testonly=$(comm -13 <(echo "$runtime") <(tr ':' '\n' < "$T/aars-test.txt" | sort -u))

res_args=() packages=()
unpack() { # $1 = aar, $2 = classes folder
  local aar=$1 dir="$T/aars/$(basename "$1" .aar)"
  if [ ! -f "$dir/.done" ]; then
    rm -rf "$dir" && mkdir -p "$dir" && unzip -q -o "$aar" -d "$dir"
    for jar in "$dir/classes.jar" "$dir"/libs/*.jar; do
      [ -f "$jar" ] && unzip -q -o "$jar" -d "$2"
    done
    if [ -d "$dir/res" ]; then # aapt2-only idioms that aapt v1 can't read
      find "$dir/res" -path '*/values*' -name '*.xml' -exec sed -i -E \
        -e 's#<id name="([^"]*)"\s*/>#<item type="id" name="\1"/>#g' \
        -e 's#<attr format="[^"]*" name="(android:[^"]*)"\s*/>#<attr name="\1"/>#g' {} +
      find "$dir/res" -path '*/layout*' -name '*.xml' -exec sed -i -e 's#"@id/#"@+id/#g' {} +
    fi
    touch "$dir/.done"
  fi
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ] || [ -s "$dir/R.txt" ]; then
    [ -d "$dir/res" ] && res_args+=(-S "$dir/res")
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
  fi
}
for aar in $runtime; do unpack "$aar" "$T/classes"; done
for aar in $testonly; do unpack "$aar" "$T/test-classes"; done

extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res_args[@]}" \
  -I "$FRAMEWORK" -J "${R_OUT:-$T/generated-sources/aapt}" --extra-packages "$extra" \
  -F "${R_OUT:-$T}/resources.ap_" --output-text-symbols "${R_OUT:-$T}"

here=$(pwd)
cat > "$T/generated-test-resources/com/android/tools/test_config.properties" <<EOF
android_merged_manifest=$here/src/main/AndroidManifest.xml
android_merged_resources=$here/src/main/res
android_merged_assets=$here/$T/assets
android_resource_apk=$here/$T/resources.ap_
android_custom_package=com.shop.flashdeal
EOF
