#!/usr/bin/env python3
"""Finds the first-commit sources that compile now: starts from the whole-tree compile's clean
files (build-tools/whole-tree.sh) and compiles that set alone, dropping the files with errors,
until it compiles clean. Writes the excludes of pom.xml (between the OUTSIDE markers) for the
sources left out (under src/main/java and stubs/), and target/whole-tree/inside.txt. Run from the project's root."""
import os, re, subprocess, sys

OUT = "target/whole-tree"
def sources():
    # the generated R of the build's own aapt run, so the list is independent of the scratch folder
    return [l.strip() for l in open(f"{OUT}/sources.txt") if l.strip()]
def bad_files():
    return {l.split()[1] for l in open(f"{OUT}/errors-by-file.txt") if l.strip()}

# Kotlin: kotlinc compiles every .kt (the Maven build can't leave one out), so Kotlin is in the
# build only when all of it compiles; then its classes are on the class path of what follows.
subprocess.run(["build-tools/whole-tree.sh"], check=True, env=dict(os.environ, KOTLIN="1"))
kotlin_ok = ".kt:" not in open(f"{OUT}/kotlinc.log").read() and any(
    f.endswith(".class") for _, _, fs in os.walk(f"{OUT}/kotlin-classes") for f in fs)
allsrc = sources()
inside = [s for s in allsrc if s not in bad_files() and s.endswith(".java")]
while True:
    open(f"{OUT}/try.txt", "w").write("\n".join(inside) + "\n")
    subprocess.run(["build-tools/whole-tree.sh", f"{OUT}/try.txt"], check=True,
                   env=dict(os.environ, NO_AAPT="1", **({"KEEP_KOTLIN": "1"} if kotlin_ok else {})))
    bad = bad_files()
    if not bad:
        break
    inside = [s for s in inside if s not in bad]
open(f"{OUT}/inside.txt", "w").write("\n".join(inside) + "\n")
ins = set(inside)
roots = ("src/main/java/", "stubs/")
outside = sorted(p[len(r):] for p in allsrc for r in roots if p.startswith(r) and p not in ins)
pom = open("pom.xml").read()
lines = "\n".join(f"            <exclude>{p}</exclude>" for p in outside)
pom = re.sub(r"(<!-- OUTSIDE-BEGIN[^>]*-->\n).*?(\s*<!-- OUTSIDE-END -->)", lambda m: m.group(1) + lines + m.group(2), pom, flags=re.S)

# the tests that compile against what is in, the same way
if not os.path.exists("target/cp-test.txt"):
    subprocess.run(["mvn", "-B", "-q", "dependency:build-classpath", "-Dmdep.outputFile=target/cp-test.txt", "-Dmdep.includeScope=test"], check=True)
cp_test = ":".join(x for x in open("target/cp-test.txt").read().strip().split(":") if not x.endswith(".aar"))
tests = [os.path.join(d, f) for d, _, fs in os.walk("src/test/java") for f in fs if f.endswith(".java")]
tin = list(tests)
while tin:
    os.makedirs(f"{OUT}/test-classes", exist_ok=True)
    r = subprocess.run(["javac", "-proc:none", "-nowarn", "-encoding", "UTF-8", "--release", "17", "-implicit:none",
                        "-Xmaxerrs", "100000", "-cp", f"{OUT}/classes:{OUT}/t/classes:{OUT}/kotlin-classes:{cp_test}", "-d", f"{OUT}/test-classes", *tin],
                       capture_output=True, text=True)
    bad = set(re.findall(r"^(\S+\.java):\d+: error", r.stdout + r.stderr, re.M))
    if not bad:
        break
    tin = [t for t in tin if t not in bad]
tout = sorted(t[len("src/test/java/"):] for t in tests if t not in tin)
lines = "\n".join(f"            <testExclude>{p}</testExclude>" for p in tout)
pom = re.sub(r"(<!-- TEST-OUTSIDE-BEGIN[^>]*-->\n).*?(\s*<!-- TEST-OUTSIDE-END -->)", lambda m: m.group(1) + lines + m.group(2), pom, flags=re.S)
pom = re.sub(r"(<id>compile</id>\s*<phase>)[a-z-]+(</phase>)", lambda m: m.group(1) + ("compile" if kotlin_ok else "none") + m.group(2), pom, count=1)
open("pom.xml", "w").write(pom)
print(f"closure: Kotlin {'in' if kotlin_ok else 'out'}; {len(inside)} sources compile together; {len(outside)} Java files left out; tests left out: {tout}")
