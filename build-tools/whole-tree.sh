#!/usr/bin/env bash
# Whole-tree compile: every Java source (src/main/java, stubs/, the R that aapt makes from
# src/main/res), no excludes, against the build's class path, into a scratch folder.
# Writes the error count per file to $WT/errors-by-file.txt and javac's output to $WT/javac.log.
# WT (default target/whole-tree) lets several people run it side by side. Needs one
# `mvn -q initialize dependency:build-classpath -Dmdep.outputFile=target/cp-all.txt -Dmdep.includeScope=compile`.
#   build-tools/whole-tree.sh [FILE-LIST]   (FILE-LIST: compile only these sources, one a line)
#   NO_AAPT=1 build-tools/whole-tree.sh     (keep the R of the last run)
#   KOTLIN=1 build-tools/whole-tree.sh      (first kotlinc over every .kt, seeing the Java sources;
#                                            its errors in $WT/kotlinc.log and errors-by-file.txt;
#                                            KEEP_KOTLIN=1 keeps the classes of that run on the class path)
set -euo pipefail
WT=${WT:-target/whole-tree}
mkdir -p "$WT/t"
[ -s target/cp-all.txt ] && [ -s target/aars-main.txt ] || mvn -B -q initialize dependency:build-classpath -Dmdep.outputFile=target/cp-all.txt -Dmdep.includeScope=compile >/dev/null
if [ -z "${NO_AAPT:-}" ] || [ ! -d "$WT/t/classes" ]; then
  rm -rf "$WT/t/classes"
  cp target/aars-main.txt target/aars-test.txt "$WT/t/"
  bash build-tools/android-res.sh "$PWD" "$WT/t" /usr/share/android-framework-res/framework-res.apk com.mibetro.sport java > "$WT/aapt.log" 2>&1 \
    || { cat "$WT/aapt.log" | grep -v 'nothing matches overlay' | head -30; echo "whole-tree: aapt failed ($WT/aapt.log)"; exit 1; }
fi
CP=$(tr ':' '\n' < target/cp-all.txt | grep -v '\.aar$' | paste -sd:):$WT/t/classes
if [ -n "${KOTLIN:-}" ]; then
  KV=2.2.21; M=~/.m2/repository/org/jetbrains
  [ -f $M/kotlin/kotlin-compiler-embeddable/$KV/kotlin-compiler-embeddable-$KV.jar ] || mvn -B -q dependency:get -Dartifact=org.jetbrains.kotlin:kotlin-compiler-embeddable:$KV >/dev/null
  KCP=$M/kotlin/kotlin-compiler-embeddable/$KV/kotlin-compiler-embeddable-$KV.jar:$M/kotlin/kotlin-stdlib/$KV/kotlin-stdlib-$KV.jar:$M/kotlin/kotlin-script-runtime/$KV/kotlin-script-runtime-$KV.jar:$M/kotlin/kotlin-reflect/1.6.10/kotlin-reflect-1.6.10.jar:$M/kotlin/kotlin-daemon-embeddable/$KV/kotlin-daemon-embeddable-$KV.jar:$M/kotlinx/kotlinx-coroutines-core-jvm/1.8.0/kotlinx-coroutines-core-jvm-1.8.0.jar:$M/annotations/13.0/annotations-13.0.jar
  rm -rf "$WT/kotlin-classes"; mkdir -p "$WT/kotlin-classes"
  java -Xmx3g -cp "$KCP" org.jetbrains.kotlin.cli.jvm.K2JVMCompiler -no-stdlib -no-reflect -jvm-target 17 -nowarn -Xnullability-annotations=@android.annotation:warn \
    -classpath "$CP" -d "$WT/kotlin-classes" src/main/java stubs "$WT/t/generated-sources/r" > "$WT/kotlinc.log" 2>&1 || true
  CP=$CP:$WT/kotlin-classes
fi
[ -z "${KOTLIN:-}" ] && [ -n "${KEEP_KOTLIN:-}" ] && CP=$CP:$WT/kotlin-classes
if [ $# -ge 1 ]; then cp "$1" "$WT/sources.txt"
else find src/main/java stubs "$WT/t/generated-sources/r" -name '*.java' > "$WT/sources.txt" 2>/dev/null || true; fi
rm -rf "$WT/classes"; mkdir -p "$WT/classes"
javac -J-Xmx3g -proc:none -nowarn -encoding UTF-8 --release 17 -implicit:none -XDshould-stop.ifError=FLOW -Xmaxerrs 1000000 \
  -cp "$CP" -d "$WT/classes" @"$WT/sources.txt" > "$WT/javac.log" 2>&1 || true
{ grep -oE '^[^ :]+\.java:[0-9]+: error' "$WT/javac.log"; [ -n "${KOTLIN:-}" ] && grep -oE '^[^ :]+\.kt:[0-9]+:[0-9]+: error' "$WT/kotlinc.log"; } | cut -d: -f1 | sort | uniq -c | sort -rn > "$WT/errors-by-file.txt" || true
echo "whole-tree: $(wc -l < "$WT/sources.txt") sources, $(grep -c ': error' "$WT/javac.log" || true) errors in $(wc -l < "$WT/errors-by-file.txt") files ($WT)"
