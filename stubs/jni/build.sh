#!/usr/bin/env bash
# Builds the stand-in native libraries libbanyackey.so, libjni_byopus.so and libjni_alexa4watch.so
# (see the .c files beside this) into OUT_DIR, for this
# machine's architecture. The JVM finds it through -Djava.library.path=OUT_DIR.
#   stubs/jni/build.sh OUT_DIR
set -euo pipefail
OUT=${1:?OUT_DIR}
JH=${JAVA_HOME:-$(dirname "$(dirname "$(readlink -f "$(command -v javac)")")")}
mkdir -p "$OUT"
cc -shared -fPIC -O2 -I"$JH/include" -I"$JH/include/linux" -o "$OUT/libbanyackey.so" "$(dirname "$0")/banyackey.c"
for lib in jni_byopus jni_alexa4watch; do
  cc -shared -fPIC -O2 -I"$JH/include" -I"$JH/include/linux" -o "$OUT/lib$lib.so" "$(dirname "$0")/$lib.c"
done
cc -shared -fPIC -O2 -I"$JH/include" -I"$JH/include/linux" -o "$OUT/libmai-algorithm.so" "$(dirname "$0")/mai_algorithm.c"
