#!/usr/bin/env bash
# Whole-tree compile: every Java source (src/main/java, stubs/, the generated R), no excludes,
# against the build's class path, into a scratch folder. Prints the error count per file
# (target/whole-tree/errors-by-file.txt) and keeps javac's output (target/whole-tree/javac.log).
# Run from the project's root after `mvn -q generate-sources` (which runs aapt and unpacks the AARs).
#   build-tools/whole-tree.sh [FILE-LIST]   (FILE-LIST: compile only these sources, one a line)
set -euo pipefail
OUT=target/whole-tree
mkdir -p "$OUT"
[ -s target/cp-all.txt ] || mvn -B -q dependency:build-classpath -Dmdep.outputFile=target/cp-all.txt -Dmdep.includeScope=compile >/dev/null
CP=$(tr ':' '\n' < target/cp-all.txt | grep -v '\.aar$' | paste -sd:):target/classes-libs
# the AAR classes only (target/classes also holds what the build compiled)
if [ ! -d target/classes-libs ]; then
  mkdir -p target/classes-libs
  for d in target/aars/*/; do
    for j in "$d"classes.jar "$d"libs/*.jar; do [ -f "$j" ] && { unzip -qq -o "$j" -d target/classes-libs >/dev/null 2>&1 || true; }; done
  done
fi
if [ $# -ge 1 ]; then cp "$1" "$OUT/sources.txt"
else find src/main/java stubs target/generated-sources/r -name '*.java' > "$OUT/sources.txt" 2>/dev/null || true; fi
rm -rf "$OUT/classes"; mkdir -p "$OUT/classes"
javac -J-Xmx6g -proc:none -nowarn -encoding UTF-8 --release 17 -implicit:none -XDshould-stop.ifError=FLOW -Xmaxerrs 1000000 \
  -cp "$CP" -d "$OUT/classes" @"$OUT/sources.txt" > "$OUT/javac.log" 2>&1 || true
grep -oE '^[^ :]+\.java:[0-9]+: error' "$OUT/javac.log" | cut -d: -f1 | sort | uniq -c | sort -rn > "$OUT/errors-by-file.txt" || true
echo "whole-tree: $(wc -l < "$OUT/sources.txt") sources, $(grep -c ': error' "$OUT/javac.log" || true) errors in $(wc -l < "$OUT/errors-by-file.txt") files"
