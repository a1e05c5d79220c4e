#!/bin/sh
# Smoke test of the four desktop programs: starts each with ./run.sh under a private Xvfb, waits for
# its "<program>: postWindowOpen" line, closes it and fails when the line is missing or the log holds
# an error entry or an exception. Logs: target/rcp-smoke/<program>.log
cd "$(dirname "$0")/.."
mkdir -p target/rcp-smoke
DISPLAY=:$(( $$ % 400 + 500 ))
Xvfb "$DISPLAY" -screen 0 1280x800x24 -nolisten tcp > /dev/null 2>&1 &
XVFB=$!
trap 'kill $XVFB' EXIT
export DISPLAY
sleep 1
status=0
passed=0
for program in tiqam mrm proteinDigestor ralroRa; do
  log="target/rcp-smoke/$program.log"
  ./run.sh "$program" -clearPersistedState > "$log" 2>&1 &
  RUN=$!
  for i in $(seq 1 240); do
    grep -q "^$program: postWindowOpen" "$log" && break
    kill -0 $RUN 2> /dev/null || break
    sleep 0.5
  done
  sleep 3
  pkill -P $RUN java
  wait $RUN 2> /dev/null
  if ! grep -q "^$program: postWindowOpen" "$log"; then
    echo "$program: no window ($log)"; status=1
  elif grep -q '^!ENTRY [^ ]* 4 \|Exception' "$log"; then
    echo "$program: errors in the log ($log)"; grep '^!MESSAGE' "$log" | sort -u | head -5; status=1
  else
    echo "$program: window open, log clean"; passed=$((passed + 1))
  fi
done
echo "smoke: $passed passed, $((4 - passed)) failed"
exit $status
