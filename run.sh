#!/bin/sh
# Starts one desktop program in Equinox: ./run.sh <tiqam|mrm|proteinDigestor|ralroRa> [Equinox or application arguments]
# Builds target/rcp first when a source is newer than the last build. Without DISPLAY it starts a private
# Xvfb. Each start begins with a fresh window layout (-clearPersistedState). JAVA_OPTS holds extra JVM options.
set -e
cd "$(dirname "$0")"
PROGRAM="$1"
case "$PROGRAM" in
  tiqam)           BUNDLES="org.jalberex.aebersoldlab.rcp,org.jalberex.aebersoldlab.tiqam,mrm" ;;
  mrm)             BUNDLES="org.jalberex.aebersoldlab.rcp,org.jalberex.aebersoldlab.tiqam,mrm" ;;
  proteinDigestor) BUNDLES="org.jalberex.aebersoldlab.rcp,org.jalberex.aebersoldlab.tiqam,mrm,proteinDigestor" ;;
  ralroRa)         BUNDLES="org.jalberex.aebersoldlab.rcp,ralroRa" ;;
  *) echo "usage: $0 <tiqam|mrm|proteinDigestor|ralroRa> [arguments]" >&2; exit 2 ;;
esac
shift
case "$PROGRAM" in
  tiqam) PRODUCT=org.jalberex.aebersoldlab.tiqam.product ;;
  *)     PRODUCT="$PROGRAM.product" ;;
esac
RCP="$PWD/target/rcp"

if [ ! -f "$RCP/.built" ] || [ -n "$(find pom.xml src/main src/rcp bundles -newer "$RCP/.built" | head -n 1)" ]; then
  mvn -q -B -Dmaven.test.skip=true package
  touch "$RCP/.built"
fi

rm -rf "$RCP/$PROGRAM" && mkdir -p "$RCP/$PROGRAM"
case "$(uname -m)" in aarch64|arm64) ARCH=aarch64 ;; *) ARCH=x86_64 ;; esac
sed -e "s|@BUNDLES@|$BUNDLES|" -e "s|@PRODUCT@|$PRODUCT|" -e "s|[$]osgi[.]arch[$]|$ARCH|" \
  "$RCP/configuration/config.ini" > "$RCP/$PROGRAM/config.ini"

if [ -z "$DISPLAY" ]; then
  DISPLAY=:$(( $$ % 400 + 100 ))
  Xvfb "$DISPLAY" -screen 0 1280x800x24 -nolisten tcp > /dev/null 2>&1 &
  XVFB=$!
  trap 'kill $XVFB' EXIT
  export DISPLAY
  sleep 1
fi
export GDK_BACKEND=x11
BTM="-Dbitronix.tm.serverId=$PROGRAM -Dbitronix.tm.journal.disk.logPart1Filename=$RCP/workspace/$PROGRAM/btm1.tlog"
BTM="$BTM -Dbitronix.tm.journal.disk.logPart2Filename=$RCP/workspace/$PROGRAM/btm2.tlog"
java $JAVA_OPTS $BTM -Dosgi.framework="file:$RCP/plugins/org.eclipse.osgi.jar" -jar "$RCP/plugins/org.eclipse.equinox.launcher.jar" \
  -install "$RCP" -configuration "$RCP/$PROGRAM" -data "$RCP/workspace/$PROGRAM" -clean -consoleLog -nosplash -clearPersistedState "$@"
