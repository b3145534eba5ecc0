#!/usr/bin/env python3
"""Finds the first-commit sources that compile now: starts from the whole-tree compile's clean
files (build-tools/whole-tree.sh) and compiles that set alone, dropping the files with errors,
until it compiles clean. Writes the excludes of pom.xml (between the OUTSIDE markers) for the
sources left out, and target/whole-tree/inside.txt. Run from the project's root."""
import os, re, subprocess, sys

OUT = "target/whole-tree"
def sources():
    # the generated R of the build's own aapt run, so the list is independent of the scratch folder
    return [l.strip() for l in open(f"{OUT}/sources.txt") if l.strip()]
def bad_files():
    return {l.split()[1] for l in open(f"{OUT}/errors-by-file.txt") if l.strip()}

subprocess.run(["build-tools/whole-tree.sh"], check=True)
allsrc = sources()
inside = [s for s in allsrc if s not in bad_files()]
while True:
    open(f"{OUT}/try.txt", "w").write("\n".join(inside) + "\n")
    subprocess.run(["build-tools/whole-tree.sh", f"{OUT}/try.txt"], check=True, env=dict(os.environ, NO_AAPT="1"))
    bad = bad_files()
    if not bad:
        break
    inside = [s for s in inside if s not in bad]
open(f"{OUT}/inside.txt", "w").write("\n".join(inside) + "\n")
ins = set(inside)
first = [p for p in subprocess.run(["git", "ls-files", "src/main/java"], capture_output=True, text=True).stdout.split()
         if p.endswith(".java")]
outside = sorted(p[len("src/main/java/"):] for p in first if p not in ins)
pom = open("pom.xml").read()
lines = "\n".join(f"            <exclude>{p}</exclude>" for p in outside)
pom = re.sub(r"(<!-- OUTSIDE-BEGIN[^>]*-->\n).*?(\s*<!-- OUTSIDE-END -->)", lambda m: m.group(1) + lines + m.group(2), pom, flags=re.S)
open("pom.xml", "w").write(pom)
print(f"closure: {len(inside)} sources compile together; {len(outside)} first-commit Java files left out")
