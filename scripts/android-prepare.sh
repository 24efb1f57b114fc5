#!/usr/bin/env bash
# Build step run by Maven (antrun, generate-sources): there is no Android Gradle plugin here.
# Unpacks the AARs that target/aars.txt lists, puts their classes on the class path
# (target/classes, or target/test-classes for test scope), and runs Debian's aapt over the app's
# and the libraries' resources. That gives each library its R class (target/generated-sources/r;
# the app's own R is the committed one, kept in step by res/values/public.xml) and the resource
# package that Robolectric loads (target/resources.ap_).
set -euo pipefail
target=$1
root=$(cd "$(dirname "$0")/.." && pwd)
unpacked="$target/aar"
gen="$target/generated-sources/r"
mkdir -p "$unpacked" "$target/classes" "$target/test-classes"

res_args=()
packages=()
while IFS=: read -r group artifact type version scope file; do
  dir="$unpacked/$group-$artifact-$version"
  out="$target/classes"
  [[ $scope == test ]] && out="$target/test-classes"
  if [[ ! -f $dir/.unpacked ]]; then
    rm -rf "$dir"
    unzip -q -o "$file" -d "$dir"
    # aapt v1 reads neither <id name=".."/> nor the API 31 attribute android:lStar.
    if [[ -d $dir/res ]]; then
      find "$dir/res" -path '*/values*' -name '*.xml' -exec sed -i -E \
        -e 's#<id name="([^"]+)" */>#<item type="id" name="\1"/>#g' \
        -e 's#<attr name="android:lStar" */>##g' {} +
    fi
    touch "$dir/.unpacked"
  fi
  if [[ ! -f $out/.aar-$group-$artifact-$version ]]; then
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
      [[ -f $jar ]] && unzip -q -o "$jar" -d "$out" -x 'META-INF/MANIFEST.MF' 'META-INF/*.SF' 'META-INF/*.RSA'
    done
    touch "$out/.aar-$group-$artifact-$version"
  fi
  if [[ -d $dir/res && -n $(ls -A "$dir/res") ]]; then
    res_args+=(-S "$dir/res")
  fi
  if [[ -s $dir/R.txt ]]; then
    packages+=("$(sed -n -E 's/.*package="([^"]+)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
  fi
done < <(sed -n -E 's/^ *([^ ]+:aar:.*)$/\1/p' "$target/aars.txt")

rm -rf "$gen"
mkdir -p "$gen"
extra=$(printf '%s\n' "${packages[@]}" | sort -u | paste -sd: -)
aapt package -f -m --auto-add-overlay \
  -M "$root/src/main/AndroidManifest.xml" -S "$root/src/main/res" "${res_args[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk \
  -F "$target/resources.ap_" -J "$gen" --extra-packages "$extra"
# The committed R.java is the app's R.
rm -f "$gen/za/co/brivolia/kitchen/R.java"
# Library code still reads ColorStateListItem_android_lStar: give it the index of lStar.
grep -rl 'ColorStateListItem_lStar' "$gen" | xargs -r sed -i -E \
  's#^(\s*public static (final )?int) ColorStateListItem_lStar\s*=\s*([0-9]+);#&\n\1 ColorStateListItem_android_lStar=\3;#'
