#!/usr/bin/env python3
"""Finds the files of src/main/java that compile and writes the others into the pom's exclusion list.

Run after `mvn generate-sources` (R and the AAR classes must be in target/). Removes files with errors
until the rest compiles, then rewrites the list between EXCLUDES:BEGIN and EXCLUDES:END in pom.xml.
"""
import os, re, subprocess, sys, tempfile

base = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
os.chdir(base)
subprocess.run(['mvn', '-B', '-q', 'dependency:build-classpath', '-DincludeScope=compile',
                '-Dmdep.outputFile=target/compile-cp.txt'], check=True, stdout=subprocess.DEVNULL)
cp = open('target/compile-cp.txt').read().strip() + ':target/classes'

def java_files(root):
    out = []
    for d, _, fs in os.walk(root):
        out += [os.path.join(d, f) for f in fs if f.endswith('.java')]
    return sorted(out)

main = java_files('src/main/java')
fixed = java_files('stubs/src/main/java') + java_files('target/generated-sources/r')
keep = set(main)
err = re.compile(r'^(\S+\.java):\d+: error:', re.M)
out = tempfile.mkdtemp()
while True:
    with open(os.path.join(out, 'files'), 'w') as f:
        f.write('\n'.join(sorted(keep) + fixed))
    r = subprocess.run(['javac', '-nowarn', '-proc:none', '-Xmaxerrs', '1000000', '-encoding', 'UTF-8',
                        '-source', '8', '-target', '8', '-Xlint:-options', '-cp', cp, '-d', out,
                        '@' + os.path.join(out, 'files')], capture_output=True, text=True)
    bad = {os.path.normpath(p) for p in err.findall(r.stderr)}
    if not bad:
        break
    outside = [p for p in bad if p not in keep]
    if outside:
        sys.exit('errors outside src/main/java:\n' + '\n'.join(sorted(outside)) + '\n' + r.stderr[-5000:])
    keep -= bad
    print(f'{len(bad)} files with errors, {len(keep)} left', file=sys.stderr)

excluded = [p[len('src/main/java/'):] for p in main if p not in keep]
pom = open('pom.xml').read()
lines = ''.join(f'                        <exclude>{p}</exclude>\n' for p in excluded)
pom = re.sub(r'(<!-- EXCLUDES:BEGIN[^\n]*\n)(.*?)(\s*<!-- EXCLUDES:END)',
             lambda m: m.group(1) + lines.rstrip('\n') + m.group(3), pom, flags=re.S)
open('pom.xml', 'w').write(pom)
print(f'{len(keep)} of {len(main)} files compile; {len(excluded)} excluded')
