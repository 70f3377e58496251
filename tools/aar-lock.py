#!/usr/bin/env python3
"""Flatten the Android dependency graph into a pinned list for pom.xml.

Why: Maven cannot resolve androidx graphs itself: KMP '-android' POMs omit
<type>aar</type> (Maven then asks for a .jar that does not exist) and androidx
POMs use hard ranges like [2.9.0,2.9.0] that Maven refuses to reconcile.
This script walks the POMs Gradle-style (highest version wins, KMP root
modules redirect to their -android/-jvm artifact, type from <packaging>) and
rewrites the block between the LOCK markers in pom.xml, every entry with a
wildcard exclusion so Maven does no transitive resolution of its own.
Usage: tools/aar-lock.py [pom.xml]   (roots are read from tools/aar-roots.txt)
"""
import os, re, subprocess, sys, tempfile, xml.etree.ElementTree as ET

M2 = os.path.expanduser('~/.m2/repository')
HERE = os.path.dirname(os.path.abspath(__file__))
POM = sys.argv[1] if len(sys.argv) > 1 else os.path.join(HERE, '..', 'pom.xml')

def vkey(v):
    out = []
    for p in re.split(r'[.\-]', v):
        if p.isdigit(): out.append((2, int(p), ''))
        else:
            q = p.lower()
            rank = {'alpha': -4, 'a': -4, 'beta': -3, 'b': -3, 'rc': -2, 'cr': -2, 'm': -5}
            m = re.match(r'([a-z]+)(\d*)', q)
            r = rank.get(m.group(1), -1) if m else -1
            out.append((1, r, q))
    while out and out[-1] == (2, 0, ''): out.pop()
    return out

def vmax(a, b):
    if a is None: return b
    if b is None: return a
    return a if vkey(a) >= vkey(b) else b

def pom_path(g, a, v):
    return os.path.join(M2, g.replace('.', '/'), a, v, f'{a}-{v}.pom')

def fetch(coords, required=True, ext='pom'):
    coords = [c for c in coords if not os.path.exists(pom_path(*c)[:-3] + ext)]
    if not coords: return True
    items = ''.join(f'<artifactItem><groupId>{g}</groupId><artifactId>{a}</artifactId><version>{v}</version><type>{ext}</type></artifactItem>'
                    for g, a, v in coords)
    d = tempfile.mkdtemp()
    open(os.path.join(d, 'pom.xml'), 'w').write(
        '<project xmlns="http://maven.apache.org/POM/4.0.0"><modelVersion>4.0.0</modelVersion>'
        '<groupId>lock</groupId><artifactId>lock</artifactId><version>1</version><build><plugins><plugin>'
        '<groupId>org.apache.maven.plugins</groupId><artifactId>maven-dependency-plugin</artifactId><version>3.8.1</version>'
        f'<configuration><outputDirectory>{d}/out</outputDirectory><artifactItems>{items}</artifactItems></configuration>'
        '</plugin></plugins></build></project>')
    # dependency:copy resolves each POM file alone, without reading its descriptor (BOM imports, parents)
    r = subprocess.run(['mvn', '-q', '-B', '-f', os.path.join(d, 'pom.xml'), 'dependency:copy'], capture_output=True, text=True)
    if r.returncode:
        if not required:
            print('warning: not served, skipped:', coords, file=sys.stderr); return False
        sys.exit('POM fetch failed:\n' + r.stdout[-3000:])
    return True

def strip(tag): return tag.split('}')[-1]

def child(e, name):
    for c in e:
        if strip(c.tag) == name: return c
    return None

def text(e, name, default=None):
    c = child(e, name)
    return c.text.strip() if c is not None and c.text else default

MODULE_GROUPS = ('androidx.', 'org.jetbrains.', 'io.coil-kt', 'com.squareup.okio')
def module_redirect(g, a, v):
    """Gradle module metadata: a KMP root module points its Android (else JVM) variant elsewhere."""
    import json
    if not g.startswith(MODULE_GROUPS): return None
    f = pom_path(g, a, v)[:-3] + 'module'
    if not os.path.exists(f) and not fetch([(g, a, v)], required=False, ext='module'): return None
    m = json.load(open(f))
    best = None
    for var in m.get('variants', []):
        at = var.get('available-at'); attrs = var.get('attributes', {})
        plat = attrs.get('org.jetbrains.kotlin.platform.type')
        if not at or attrs.get('org.gradle.usage') not in ('java-runtime', 'java-api'): continue
        if plat == 'androidJvm' and attrs.get('org.gradle.usage') == 'java-runtime': return (at['group'], at['module'], at['version'])
        if plat == 'jvm' and best is None: best = (at['group'], at['module'], at['version'])
    return best

PARSED = {}
FORCE = {}
ALIAS = {}
def parse(g, a, v):
    key = (g, a, v)
    if key in PARSED: return PARSED[key]
    root = ET.parse(pom_path(g, a, v)).getroot()
    props = {'project.version': v, 'version': v, 'project.groupId': g}
    parent = child(root, 'parent')
    managed = {}
    if parent is not None:
        pg, pa, pv = text(parent, 'groupId'), text(parent, 'artifactId'), text(parent, 'version')
        fetch([(pg, pa, pv)])
        pp = parse(pg, pa, pv)
        props.update(pp['props']); managed.update(pp['managed'])
        props['project.parent.version'] = pv
        props.update({'project.version': v, 'version': v, 'project.groupId': g})
    pr = child(root, 'properties')
    if pr is not None:
        for c in pr: props[strip(c.tag)] = (c.text or '').strip()
    def sub(s):
        for _ in range(5):
            s = re.sub(r'\$\{([^}]+)\}', lambda m: props.get(m.group(1), m.group(0)), s)
        return s
    dm = child(root, 'dependencyManagement')
    if dm is not None and child(dm, 'dependencies') is not None:
        for d in child(dm, 'dependencies'):
            if text(d, 'scope') == 'import' and text(d, 'version'):
                bg, ba, bv = sub(text(d, 'groupId')), sub(text(d, 'artifactId')), sub(text(d, 'version'))
                if os.path.exists(pom_path(bg, ba, bv)) or fetch([(bg, ba, bv)], required=False):
                    managed.update(parse(bg, ba, bv)['managed'])
            elif text(d, 'version'):
                managed[(sub(text(d, 'groupId')), sub(text(d, 'artifactId')))] = sub(text(d, 'version'))
    deps = []
    ds = child(root, 'dependencies')
    for d in (ds if ds is not None else []):
        scope = text(d, 'scope', 'compile')
        if scope not in ('compile', 'runtime') or text(d, 'optional') == 'true': continue
        dg, da = sub(text(d, 'groupId')), sub(text(d, 'artifactId'))
        dv = text(d, 'version')
        dv = sub(dv) if dv else managed.get((dg, da))
        m = re.match(r'^[\[(]([^,\])]*)', dv or '')
        if m: dv = m.group(1) or dv
        if da.endswith('-jvm') and dg.startswith(MODULE_GROUPS):
            r = module_redirect(dg, da[:-4], dv) if dv else None
            if r and r[1] != da: dg, da = dg, da[:-4]   # Android consumer: go through the KMP root
        deps.append((dg, da, dv))
    redirect = module_redirect(g, a, v)
    if redirect:
        deps = [redirect]
    names = {da for dg, da, dv in deps if dg == g}
    kmp = None
    for suffix in ('-android', '-jvm'):
        if a + suffix in names: kmp = a + suffix; break
    if kmp:  # KMP root module: only follow the platform artifact + its own deps
        deps = [d for d in deps if not (d[0] == g and d[1] != kmp and d[1] in (a + '-android', a + '-jvm'))]
    info = {'packaging': text(root, 'packaging', 'jar'), 'deps': deps, 'kmp_root': bool(kmp or redirect),
            'props': props, 'managed': managed}
    PARSED[key] = info
    return info

def closure(roots):
    best = {}
    for g, a, v, _ in roots: best[(g, a)] = vmax(best.get((g, a)), v)
    while True:
        seen, queue, missing, newbest = set(), [(g, a) for g, a, _, _ in roots], [], dict(best)
        reach = {}
        while queue:
            ga = queue.pop()
            if ga in seen: continue
            seen.add(ga)
            v = newbest[ga]
            if not os.path.exists(pom_path(*ga, v)): missing.append((*ga, v)); continue
            for dg, da, dv in parse(*ga, v)['deps']:
                dg, da = ALIAS.get((dg, da), (dg, da))
                if dv is None and (dg, da) not in newbest:
                    sys.exit(f'no version for {dg}:{da} (needed by {ga}); add it to aar-roots.txt')
                newbest[(dg, da)] = FORCE.get((dg, da)) or vmax(newbest.get((dg, da)), dv)
                reach.setdefault(ga, []).append((dg, da))
                queue.append((dg, da))
        if missing:
            if not fetch(missing, required=False):
                for g, a, v in missing:
                    if fetch([(g, a, v)], required=False): continue
                    # KMP root POM not served (partial mirror): take its -android artifact directly
                    if fetch([(g, a + '-android', v)], required=False):
                        ALIAS[(g, a)] = (g, a + '-android'); continue
                    sys.exit(f'not served: {g}:{a}:{v}')
                best = {ALIAS.get(k, k): vv for k, vv in best.items()}
                roots[:] = [(*ALIAS.get((g, a), (g, a)), v, sc) for g, a, v, sc in roots]
            continue
        newbest = {ga: FORCE.get(ga, newbest[ga]) for ga in seen}
        if newbest == best: return best, reach
        best = newbest

def reachable(starts, reach):
    seen, q = set(), list(starts)
    while q:
        x = q.pop()
        if x in seen: continue
        seen.add(x); q.extend(reach.get(x, []))
    return seen

def main():
    roots = []
    for line in open(os.path.join(HERE, 'aar-roots.txt')):
        line = line.split('#')[0].strip()
        if not line: continue
        scope, coord = line.split()
        g, a, v = coord.split(':')
        if scope == 'force': FORCE[(g, a)] = v; continue   # strict version, like Gradle's strictly
        roots.append((g, a, v, scope))
    best, reach = closure(roots)
    main_set = reachable([(g, a) for g, a, v, s in roots if s == 'compile'], reach)
    lines = []
    for (g, a) in sorted(best):
        v = best[(g, a)]
        info = parse(g, a, v)
        if info['kmp_root'] or info['packaging'] == 'pom': continue
        t = 'aar' if info['packaging'] == 'aar' else 'jar'
        scope = 'compile' if (g, a) in main_set else 'test'
        lines.append(f'    <dependency><groupId>{g}</groupId><artifactId>{a}</artifactId><version>{v}</version>'
                     + (f'<type>{t}</type>' if t != 'jar' else '') + (f'<scope>{scope}</scope>' if scope != 'compile' else '')
                     + '<exclusions><exclusion><groupId>*</groupId><artifactId>*</artifactId></exclusion></exclusions></dependency>')
    pom = open(POM).read()
    new = re.sub(r'(<!-- LOCK BEGIN[^>]*-->\n).*?(\s*<!-- LOCK END -->)', lambda m: m.group(1) + '\n'.join(lines) + m.group(2), pom, flags=re.S)
    open(POM, 'w').write(new)
    print(f'{len(lines)} locked artifacts ({sum("<type>aar" in l for l in lines)} AARs) written to {POM}')

main()
