#!/usr/bin/env python3
"""Writes src/main/res/values/public.xml: every resource that res/ defines and that the first
commit's R.java / R$*.java name is pinned to the id given there, so the literal ids in the code keep
their values; tools/literal_drawables.txt names the drawables whose ids the code uses as literals.
Run from the project's root after adding resources."""
import glob, os, re, xml.etree.ElementTree as ET

JAVA = 'src/main/java/com/zalrorix/dallanex'
RES = 'src/main/res'
FIELD = re.compile(r'public\s+static\s+final\s+int\s+(\w+)\s*=\s*(0x[0-9a-fA-F]+|\d+)\s*;')

def r_ids():
    ids = {}
    for path in glob.glob(JAVA + '/R$*.java'):
        kind = path.rsplit('$', 1)[1][:-5]
        if kind == 'styleable':
            continue
        for name, value in FIELD.findall(open(path, encoding='utf-8').read()):
            ids[(kind, name)] = int(value, 0)
    text = open(JAVA + '/R.java', encoding='utf-8').read()
    for name, value in FIELD.findall(text[text.index('class id'):]):
        ids[('id', name)] = int(value, 0)
    return ids

def defined():
    found = set()
    for folder in os.listdir(RES):
        kind = folder.split('-')[0]
        for path in glob.glob(os.path.join(RES, folder, '*')):
            if kind != 'values':
                found.add((kind, os.path.basename(path).split('.')[0]))
                continue
            if path.endswith('public.xml'):
                continue
            for el in ET.parse(path).getroot():
                tag, name = el.tag, el.get('name')
                if tag == 'item':
                    tag = el.get('type')
                elif tag in ('string-array', 'integer-array'):
                    tag = 'array'
                elif tag == 'declare-styleable':
                    for attr in el.iter('attr'):
                        if attr.get('format') or len(attr):
                            found.add(('attr', attr.get('name')))
                    continue
                found.add((tag, name))
    return found

def main():
    ids = r_ids()
    for line in open('tools/literal_drawables.txt', encoding='utf-8'):
        if line.strip():
            name, value = line.split()
            ids[('drawable', name)] = int(value, 0)
    lines = ['<?xml version="1.0" encoding="utf-8"?>', '<resources>']
    for kind, name in sorted(defined()):
        rid = ids.get((kind, name.replace('.', '_')))
        if rid is not None:
            lines.append('    <public type="%s" name="%s" id="0x%08x" />' % (kind, name, rid))
    lines.append('</resources>')
    with open(RES + '/values/public.xml', 'w', encoding='utf-8') as out:
        out.write('\n'.join(lines) + '\n')

if __name__ == '__main__':
    main()
