/*
 * Accepts every packet, so a listener registered with this filter receives all traffic.
 */
package com.dalmevio.im.xmpp;

import org.jivesoftware.smack.filter.PacketFilter;
import org.jivesoftware.smack.packet.Packet;

public class MyPacketFilter implements PacketFilter {
	// 在要接收的包里面进行匹配，是否接收都由这里来判断
	@Override
	public boolean accept(Packet packet) {
		return true;
	}
}
