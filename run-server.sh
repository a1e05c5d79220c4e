#!/bin/sh
# Starts the org.lanvitro.mrm server: web apps mrmTargetListWS and mrmWSID in TomEE 8 embedded on
# http://localhost:${PORT:-8080}/, on the stand-in database of stubs/lanvitro-db (H2 in-process); the spectrum links
# (mrm.spectrumURL) point at the stand-in spectrum page of stubs/spectrum-page, web app spectrum.
set -e
cd "$(dirname "$0")"
mvn -q test-compile dependency:build-classpath -Dmdep.includeScope=test -Dmdep.outputFile=target/server.classpath
# the old API jars (servlet 2.5, ejb 3.0, omgapi) the container brings newer copies of
CP=$(tr ':' '\n' < target/server.classpath | grep -v -e '/servlet-api-2.5' -e '/ejb-api-3.0' -e '/glassfish-corba-omgapi' | paste -sd: -)
exec java --add-opens=java.base/java.lang=ALL-UNNAMED --add-opens=java.base/java.io=ALL-UNNAMED \
  --add-opens=java.base/java.util=ALL-UNNAMED --add-opens=java.base/java.util.concurrent=ALL-UNNAMED \
  --add-opens=java.rmi/sun.rmi.transport=ALL-UNNAMED --add-opens=java.base/java.net=ALL-UNNAMED \
  -Djdk.attach.allowAttachSelf=true -Dlog4j.configuration=file:server/log4j.properties \
  "-Dmrm.spectrumURL=http://localhost:${PORT:-8080}/spectrum/ShowOneSpectrum?NIST_library_spectrum_id=" \
  -cp "target/classes:target/test-classes:$CP" org.apache.tomee.embedded.Main --port "${PORT:-8080}" --directory target/apache-tomee \
  --path server/mrmTargetListWS --context mrmTargetListWS --path server/mrmWSID --context mrmWSID \
  --path stubs/spectrum-page/webapp --context spectrum
