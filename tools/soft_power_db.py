#!/usr/bin/env python3
"""Makes the app's power database in DIR: soft_power.db, an SQLite file with the table
fpc(uid TEXT, reason INTEGER, solution INTEGER) that unnamed/SoftDbManager queries, and
soft_power_v.txt, its version line (yyyyMMdd).

    python3 tools/soft_power_db.py DIR VERSION PACKAGE=REASON:SOLUTION ...

A row's uid is the signature the scan looks its package up by (unnamed/Sha1Util.makeSignature):
the SHA-1 of "<SALT_PREFIX>" + the package name reversed + "<SALT_SUFFIX>", in lower-case hex
without the digest's first byte. Reasons: 0 background, 1 CPU, 2 memory, 3 network, 4 sensors,
5 wake lock (unnamed/SoftPkgItem).
"""
import hashlib
import os
import sqlite3
import sys


def signature(package):
    digest = hashlib.sha1(("<SALT_PREFIX>" + package[::-1] + "<SALT_SUFFIX>").encode()).digest()
    return digest[1:].hex()


def main(directory, version, rows):
    os.makedirs(directory, exist_ok=True)
    path = os.path.join(directory, "soft_power.db")
    if os.path.exists(path):
        os.remove(path)
    db = sqlite3.connect(path)
    db.execute("CREATE TABLE fpc (uid TEXT, reason INTEGER, solution INTEGER)")
    for row in rows:
        package, values = row.split("=")
        reason, solution = values.split(":")
        db.execute("INSERT INTO fpc VALUES (?, ?, ?)", (signature(package), int(reason), int(solution)))
    db.commit()
    db.close()
    with open(os.path.join(directory, "soft_power_v.txt"), "w") as version_file:
        version_file.write(version + "\n")


if __name__ == "__main__":
    if len(sys.argv) < 3:
        sys.exit(__doc__)
    main(sys.argv[1], sys.argv[2], sys.argv[3:])
