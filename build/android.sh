#!/usr/bin/env bash
# Unpacks the androidx AARs that Maven copied into target/aar (classes onto the class paths) and
# links their res/ with the app's by Debian's aapt: target/resources.ap_ for Robolectric, and the
# library R classes in target/generated-sources/r (the app's own R.java stands as given).
set -euo pipefail
target=$1
root=$(cd "$(dirname "$0")/.." && pwd)
framework=/usr/share/android-framework-res/framework-res.apk

unpack() { # $1: main or test; $2: the classes folder
  for aar in "$target/aar/$1"/*.aar; do
    dir="$target/aar/x/$(basename "$aar" .aar)"
    [ -d "$dir" ] && continue
    mkdir -p "$dir" && unzip -q -o "$aar" -d "$dir"
    mkdir -p "$2"
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
      [ -f "$jar" ] && unzip -q -o "$jar" -d "$2"
    done
    # aapt v1 reads neither <id name=.../> nor API 31's android:lStar.
    if [ -d "$dir/res" ]; then
      find "$dir/res" -name '*.xml' -path '*values*' -exec sed -i \
        -e 's|<id name="\([^"]*\)"/>|<item name="\1" type="id"/>|g' \
        -e '/android:lStar/d' {} +
    fi
  done
}
unpack main "$target/classes"
unpack test "$target/test-classes"

res_args=() packages=()
for aar in "$target/aar/main"/*.aar; do
  dir="$target/aar/x/$(basename "$aar" .aar)"
  [ -s "$dir/R.txt" ] || continue
  [ -d "$dir/res" ] && res_args+=(-S "$dir/res")
  packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
done
gen="$target/generated-sources/r"
rm -rf "$gen" && mkdir -p "$gen"
extra=$(IFS=:; echo "${packages[*]:1}")
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M "$root/src/main/AndroidManifest.xml" -S "$root/src/main/res" "${res_args[@]}" \
  -I "$framework" -F "$target/resources.ap_" -J "$gen" \
  --custom-package "${packages[0]}" --extra-packages "$extra"

# androidx.core reads this styleable on API 31 and later; its value is ColorStateListItem_lStar's.
core_r="$gen/androidx/core/R.java"
sed -i 's|\(public static final int ColorStateListItem\)_lStar = \([0-9]*\);|&\1_android_lStar = \2;|' "$core_r"

config="$target/test-classes/com/android/tools"
mkdir -p "$config"
cat > "$config/test_config.properties" <<PROPS
android_merged_manifest=$root/src/main/AndroidManifest.xml
android_resource_apk=$target/resources.ap_
android_custom_package=com.jaldarel.zatsugakuou
PROPS
