#!/usr/bin/env bash
# Weaves the app's compiled classes with its aspects (rendatro.cn.aop: @ClickGap through ClickGapAspect), as ajc would
# in an Android build. Called by the pom (process-classes): weave.sh <build dir>
set -euo pipefail
out=$1
[ -f "$out/classes/rendatro/cn/aop/aspect/ClickGapAspect.class" ] || exit 0
rm -rf "$out/weave" && mkdir -p "$out/weave/in"
for d in rendatro com/belvelor com/vellevan; do
  [ -d "$out/classes/$d" ] && mkdir -p "$out/weave/in/$d" && cp -r "$out/classes/$d/." "$out/weave/in/$d/"
done
java -Xmx3g -cp "$out/tools/*" org.aspectj.tools.ajc.Main -inpath "$out/weave/in" -classpath "$(cat "$out/cp.txt"):$out/classes" \
  -d "$out/weave/out" -1.8 -Xlint:ignore -nowarn
cp -r "$out/weave/out/." "$out/classes/"
