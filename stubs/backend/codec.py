# Stand-in for the app's backend: the API's text encoding (the scheme of the app's
# DataProcessManager), both directions. Encode: standard Base64 of the UTF-8 text, then each
# character swapped through the pair table. Decode: swap back, then Base64-decode.
# Command line: python3 codec.py encode|decode  (reads stdin, writes stdout)
import base64
import sys

PAIRS = [
    ("+", "b"), ("Y", "y"), ("L", "e"), ("F", "c"), ("s", "a"), ("K", "J"), ("d", "2"),
    ("@", "C"), ("8", "w"), ("/", "D"), ("G", "S"), ("=", "I"), ("6", "O"), ("r", "g"),
    ("4", "z"), ("f", "l"), ("N", "m"), ("3", "A"), ("7", "T"), ("j", "U"), ("Q", "Z"),
    ("W", "i"), ("H", "E"), ("1", "B"), ("5", "V"), ("X", "q"), ("M", "u"), ("h", "v"),
    ("t", "o"), ("x", "n"), ("p", "9"), ("k", "R"), ("P", "0"),
]
SWAP = str.maketrans({**{a: b for a, b in PAIRS}, **{b: a for a, b in PAIRS}})


def encode(text):
    return base64.b64encode(text.encode("utf-8")).decode("ascii").translate(SWAP)


def decode(text):
    return base64.b64decode(text.strip().translate(SWAP)).decode("utf-8")


if __name__ == "__main__":
    if len(sys.argv) != 2 or sys.argv[1] not in ("encode", "decode"):
        sys.exit("usage: codec.py encode|decode < text")
    data = sys.stdin.read()
    sys.stdout.write((encode(data.rstrip("\n")) if sys.argv[1] == "encode" else decode(data)) + "\n")
