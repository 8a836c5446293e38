# Test host for the app's ping check: answers ICMP echo requests to one address, each after a
# fixed delay, so `ping` reports an average of about that many ms. Runs as root inside the test
# host's network namespace, where the kernel's own echo replies are switched off.
# Usage: python3 responder.py ADDR DELAY_MS
import socket
import struct
import sys
import threading


def checksum(data):
    if len(data) % 2:
        data += b"\0"
    total = sum(struct.unpack("!%dH" % (len(data) // 2), data))
    while total >> 16:
        total = (total & 0xFFFF) + (total >> 16)
    return ~total & 0xFFFF


def main():
    addr, delay = sys.argv[1], float(sys.argv[2]) / 1000
    sock = socket.socket(socket.AF_INET, socket.SOCK_RAW, socket.IPPROTO_ICMP)
    while True:
        packet, (src, _) = sock.recvfrom(65535)
        header_len = (packet[0] & 0x0F) * 4
        icmp = packet[header_len:]
        if socket.inet_ntoa(packet[16:20]) != addr or len(icmp) < 8 or icmp[0] != 8:
            continue  # only echo requests to our address
        reply = b"\0\0\0\0" + icmp[4:]  # type 0 (echo reply), same id, sequence and data
        reply = reply[:2] + struct.pack("!H", checksum(reply)) + reply[4:]
        threading.Timer(delay, sock.sendto, (reply, (src, 0))).start()


if __name__ == "__main__":
    main()
