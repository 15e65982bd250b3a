#!/bin/bash
# Links the app's and the libraries' resources with Debian's aapt into one resource APK and the R
# classes, and builds the question-bank asset from its SQL source.
set -e
T=target
rm -rf $T/res-fixed $T/generated-sources/r $T/assets && mkdir -p $T/res-fixed $T/generated-sources/r $T/assets/databases
python3 - src/main/sql/ycjzys.sql $T/assets/databases/ycjzys.db <<'PY'
import sqlite3, sys
db = sqlite3.connect(sys.argv[2])
db.executescript(open(sys.argv[1], encoding="utf-8").read())
db.commit()
PY
S=""; P=""
for d in $T/aar/*/; do
  n=$(basename $d)
  [ -d $d/res ] && [ -n "$(ls $d/res)" ] || continue
  cp -r $d/res $T/res-fixed/$n
  S="$S -S $T/res-fixed/$n"
  P="$P:$(grep -oE 'package="[^"]+"' $d/AndroidManifest.xml | head -1 | cut -d'"' -f2)"
done
find $T/res-fixed -path '*values*' -name '*.xml' -exec sed -i -E 's#<id name="([^"]+)"\s*/>#<item type="id" name="\1"/>#g; s#<attr format="[a-z|]+" name="android:#<attr name="android:#g' {} +
find $T/res-fixed -path '*layout*' -name '*.xml' -exec sed -i -E 's#"@id/#"@+id/#g' {} +
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res $S \
  -I /usr/share/android-framework-res/framework-res.apk --extra-packages ${P#:} \
  -A $T/assets -J $T/generated-sources/r -F $T/resources.ap_
mkdir -p $T/test-config/com/android/tools
cat > $T/test-config/com/android/tools/test_config.properties <<P
android_resource_apk=$PWD/$T/resources.ap_
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_custom_package=com.syrovik.question.zhongyaoshichuji
P
