#!/usr/bin/env bash
# Build step that Maven runs at generate-sources: unpacks the AARs onto the class path, compiles the
# resources with Debian's aapt, and makes the stand-in's certificate, trust store and hosts file.
set -euo pipefail
t=target
fw=/usr/share/android-framework-res/framework-res.apk
mkdir -p $t/unpacked $t/classes $t/test-classes/com/android/tools $t/generated-sources/r $t/lstar/res/values
res=()
pkgs=()
for aar in $t/aar/*.aar; do
  d=$t/unpacked/$(basename "$aar" .aar)
  rm -rf "$d"
  unzip -qo "$aar" -d "$d"
  for jar in "$d"/classes.jar "$d"/libs/*.jar; do
    if [ -f "$jar" ]; then unzip -qo "$jar" -d $t/classes; fi
  done
  if [ -d "$d/res" ]; then
    # aapt v1 rejects the <id name="x"/> shorthand of newer library values files.
    find "$d/res" -path '*values*' -name '*.xml' -exec sed -i 's/<id name=/<item type="id" name=/g' {} +
    res+=(-S "$d/res")
  fi
  pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n 1)")
done

# android:lStar (API 31) is unknown to Debian's API 29 framework: a tiny extra framework declares it.
echo '<manifest package="android"/>' > $t/lstar/AndroidManifest.xml
echo '<resources><attr name="lStar" format="float"/><public type="attr" name="lStar" id="0x01010647"/></resources>' \
  > $t/lstar/res/values/attrs.xml
aapt package -f -x -M $t/lstar/AndroidManifest.xml -S $t/lstar/res -F $t/lstar.apk 2> >(grep -v "^ResourceType W" >&2)

aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -I $t/lstar.apk -I $fw \
  -S src/main/res "${res[@]}" --extra-packages "$(printf '%s\n' "${pkgs[@]}" | sort -u | paste -sd:)" \
  -J $t/generated-sources/r -F $t/resources.ap_ --output-text-symbols $t 2> >(grep -v "^ResourceType W" >&2)
# The committed R.java stays the app's R.
rm $t/generated-sources/r/com/belnenor/cagueta/R.java
echo "android_resource_apk=$PWD/$t/resources.ap_" > $t/test-classes/com/android/tools/test_config.properties

# The stand-in's self-signed certificate for the app's host names, its trust store and hosts file.
hosts=(api.service.example api.lookup.example api.lookup-service.example api.backend.example service.example
  api.plates.example api.vehicles.example cep.awesomeapi.com.br ip-api.com)
echo "127.0.0.1 localhost ${hosts[*]}" > $t/hosts
if [ ! -f $t/standin.p12 ]; then
  san=$(printf 'dns:%s,' "${hosts[@]}")
  keytool -genkeypair -keystore $t/standin-key.p12 -storetype PKCS12 -storepass standin -alias standin \
    -keyalg RSA -dname CN=standin -ext "san=${san%,}" -validity 365
  keytool -exportcert -keystore $t/standin-key.p12 -storepass standin -alias standin -file $t/standin.crt
  keytool -importcert -noprompt -keystore $t/standin.p12 -storetype PKCS12 -storepass standin -alias standin \
    -file $t/standin.crt
fi
