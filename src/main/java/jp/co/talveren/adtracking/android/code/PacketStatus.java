package jp.co.talveren.adtracking.android.code;

/**
 * <p>Whether the SDK sends its data (kept under "packetStatus"; inactive stops the sends).</p>
 *
 * <p>データ送信の可否</p>
 */
public enum PacketStatus { active, inactive }
