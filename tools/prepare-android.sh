#!/usr/bin/env bash
# Maven runs this at generate-sources (see pom.xml). It unpacks the AARs that maven-dependency-plugin
# copied into target/aar, puts each classes.jar onto the class path (target/classes) and makes
# R for its package; Debian's aapt makes R for com.quyue.ttchat.pro, app.floatwindow and
# lib.app.floatwindow from src/main/res and the manifest, and target/resources.ap_ for Robolectric.
# Then gcc builds each stubs/native/<name>/ into target/native/lib<name>.so.
set -euo pipefail
cd "$(dirname "$0")/.."
target=target
framework=/usr/share/android-framework-res/framework-res.apk
mkdir -p "$target/classes" "$target/generated-sources/r" "$target/native"

res_args=()
packages=(app.floatwindow lib.app.floatwindow)
[ -d src/main/res ] && res_args+=(-S src/main/res)
[ -d src/main/assets ] && res_args+=(-A src/main/assets)
for file in "$target"/aar/*.aar; do
  aar="${file%.aar}"
  [ -d "$aar" ] && [ "$aar" -nt "$file" ] || { rm -rf "$aar"; unzip -qo "$file" -d "$aar"; }
  [ -f "$aar/classes.jar" ] && unzip -qo "$aar/classes.jar" -d "$target/classes"
  if [ -d "$aar/res" ]; then
    # aapt 1 knows no <id> tag
    find "$aar/res" -path '*/values*/*.xml' -exec sed -i -E 's#<id name="([^"]*)"[[:space:]]*/>#<item type="id" name="\1"/>#g' {} +
    res_args+=(-S "$aar/res")
    packages+=("$(sed -n -E 's/.*package="([^"]*)".*/\1/p' "$aar/AndroidManifest.xml" | head -1)")
  fi
done
aapt package -f -m --auto-add-overlay -J "$target/generated-sources/r" -M src/main/AndroidManifest.xml \
  "${res_args[@]}" --extra-packages "$(IFS=:; echo "${packages[*]}")" -I "$framework" \
  -F "$target/resources.ap_"

java_home=$(dirname "$(dirname "$(readlink -f "$(command -v javac)")")")
for dir in stubs/native/*/; do
  [ -d "$dir" ] || continue
  name=$(basename "$dir")
  libs=$(cat "$dir/LIBS" 2>/dev/null || true)
  gcc -shared -fPIC -O2 -I"$java_home/include" -I"$java_home/include/linux" \
    -o "$target/native/lib$name.so" "$dir"*.c $libs
done
