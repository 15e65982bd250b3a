#!/bin/bash
# Fetches the AARs that pom.xml uses through tools/aars-pom.xml and unpacks each into target/aar/<name>.
set -e
cd "$(dirname "$0")/.."
mvn -q -B -f tools/aars-pom.xml initialize
for f in target/aars/*.aar; do
  d=target/aar/$(basename "$f" .aar)
  rm -rf "$d" && mkdir -p "$d" && unzip -q -o "$f" -d "$d"
done
