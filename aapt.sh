# Makes R and target/huiyi.ap_ with Debian's aapt from the app's res/ and each AAR's res/;
# the AARs' classes go to target/classes. Run by the build at generate-sources.
set -e
cd target
S=; P=; mkdir -p aar classes r
for a in aars/*.aar; do
  d=aar/$(basename $a .aar); rm -rf $d; unzip -qo $a -d $d
  [ -f $d/classes.jar ] && unzip -qo $d/classes.jar -x 'META-INF/*' -d classes
  [ -d $d/res ] && S="$S -S $d/res"
  P="$P:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' $d/AndroidManifest.xml)"
done
rm -rf aars
aapt p -f -m --auto-add-overlay -M ../src/main/AndroidManifest.xml -S ../src/main/res $S \
  -I /usr/share/android-framework-res/framework-res.apk -J r -F huiyi.ap_ --extra-packages ${P#:}
