#!/bin/bash
# Run by exec-maven-plugin in generate-sources, from the project root.
# Input:  target/aar/<scope>/*.aar (copied there by maven-dependency-plugin copy-dependencies, phase initialize).
# Output: AAR classes in target/classes (test-scope AARs in target/test-classes), R.java in
#         target/generated-sources/r, resource apk target/resources.ap_ (read by Robolectric).
# Needs:  Debian packages aapt, android-framework-res, unzip.
set -euo pipefail
shopt -s nullglob
AAR=target/aar OUT=target/classes GEN=target/generated-sources/r
EXTRA_PACKAGES=com.kx.android.ludo      # the other package whose R the app's code imports
rm -rf "$GEN"; mkdir -p "$OUT" "$GEN" target/test-classes

RES=(-S src/main/res)
for f in "$AAR"/compile/*.aar "$AAR"/runtime/*.aar; do
  d="${f%.aar}"; rm -rf "$d"; unzip -qo "$f" -d "$d"
  unzip -qo "$d/classes.jar" -d "$OUT"
  for j in "$d"/libs/*.jar; do unzip -qo "$j" -d "$OUT"; done
  # a library with resources reads its own R at run time: merge its res/ and generate its R
  if [ -n "$(ls -A "$d/res" 2>/dev/null)" ]; then
    RES+=(-S "$d/res")
    EXTRA_PACKAGES+=":$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)"
  fi
done
for f in "$AAR"/test/*.aar; do   # Robolectric's own AAR dependencies (androidx.test:monitor, ...)
  unzip -p "$f" classes.jar > "$AAR/tmp.jar" && unzip -qo "$AAR/tmp.jar" -d target/test-classes
done
rm -rf "$OUT/META-INF" target/test-classes/META-INF "$AAR/tmp.jar"

aapt package -f -m --auto-add-overlay \
  -M src/main/AndroidManifest.xml -I /usr/share/android-framework-res/framework-res.apk "${RES[@]}" -A src/main/assets \
  -J "$GEN" -F target/resources.ap_ --extra-packages "$EXTRA_PACKAGES"
