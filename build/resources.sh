#!/usr/bin/env bash
# Compiles the app's resources with Debian's aapt against the AARs that Maven copied to target/aars
# (test-only ones to target/test-aars), and puts the AARs' classes where javac and the tests find them.
# Run by Maven (antrun, generate-sources) from the project's root.
set -euo pipefail
t=target
mkdir -p "$t/aar" "$t/classes" "$t/test-classes/com/android/tools" "$t/generated-sources/r" "$t/tmp"
res=() pkgs=()
for aar in "$t"/aars/*.aar "$t"/test-aars/*.aar; do
  dir="$t/aar/$(basename "$aar" .aar)"
  unzip -qo "$aar" -d "$dir"
  case "$aar" in "$t"/test-aars/*) classes="$t/test-classes" ;; *) classes="$t/classes" ;; esac
  [ -f "$dir/classes.jar" ] && unzip -qo "$dir/classes.jar" -d "$classes" -x 'META-INF/*'
  [ "$classes" = "$t/classes" ] || continue
  [ -d "$dir/res" ] && res+=(-S "$dir/res") && pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
  -A src/main/assets -I /usr/share/android-framework-res/framework-res.apk -J "$t/generated-sources/r" \
  --extra-packages "$(IFS=:; echo "${pkgs[*]}")" -F "$t/resources.ap_"
# src/main/java holds the app's own R, with the ids that public.xml pins.
rm "$t/generated-sources/r/com/evvito/rlcraft_mod_dragons_pe/R.java"
echo "android_resource_apk=$PWD/$t/resources.ap_" > "$t/test-classes/com/android/tools/test_config.properties"
