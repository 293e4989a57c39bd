#!/usr/bin/env bash
# Starts the program from the project root: builds it when needed, creates the Derby database
# from src/main/resources/schema.sql on the first start, starts the SMS gateway stand-in on the
# settings file's proxyPort and stops it again when the program exits.
set -e
cd "$(dirname "$0")"
stamp=target/lib/.built
if [ ! -f "$stamp" ] || [ -n "$(find src stubs pom.xml -newer "$stamp" -print -quit)" ]; then
    mvn -q -DskipTests package
    touch "$stamp"
fi
CP="target/classes:target/lib/*"
mkdir -p descriptions
if [ ! -d RoutoSMSDB ]; then
    java -cp "$CP" -Dij.database="jdbc:derby:RoutoSMSDB;create=true" org.apache.derby.tools.ij \
        src/main/resources/schema.sql > target/schema.log
fi
port=$(sed -n 's/^proxyPort=//p' appProperties.properties)
java -cp "$CP" gateway.SmsGatewayStandIn "$port" &
gateway=$!
trap 'kill $gateway 2>/dev/null' EXIT
java -cp "$CP" mivaza.main.MainMivaZa
