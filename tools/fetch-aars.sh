#!/bin/bash
# Fetches the AARs that pom.xml uses through tools/aars-pom.xml and unpacks each into target/aar/<name>.
set -e
cd "$(dirname "$0")/.."
mvn -q -B -f tools/aars-pom.xml initialize
for f in target/aars/*.aar; do
  d=target/aar/$(basename "$f" .aar)
  [ -f "$d/classes.jar" ] && [ "$d/classes.jar" -nt "$f" ] && continue
  rm -rf "$d" && mkdir -p "$d" && unzip -q -o "$f" -d "$d"
  [ -f "$d/classes.jar" ] || (cd "$d" && mkdir -p empty && jar cf classes.jar -C empty . && rmdir empty)
done
