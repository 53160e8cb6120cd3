/*
 * Models a tag-length-value node that can be built in memory, serialized to bytes and parsed back.
 * Nodes whose tag is at most 0x8000 hold nested child nodes. Encoding first runs calcLength, which
 * recursively refreshes every length field, and then writes a 4-byte header of two uint16 fields
 * followed by either the children's encodings or the raw value. Decoding reads a header and value,
 * then for directory tags parses that value again as a run of child nodes, rebuilding the tree
 * depth first.
 */
package com.zenletra.sdk.authenticatorservice.compat.entity.tlv.ifaa;

import com.zenletra.sdk.authenticatorservice.compat.exception.TLVException;
import com.zenletra.sdk.util.ByteArray;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Tag-Length-Value column
 * 
 *         Tag为 uint16，Length为uint16，Value是一个字节流
 * 
 *         TLV logic diagram：
 * 
 *         -------------------------------- | Tag（2bytes） | Length（2bytes）|
 *         Value（0~65535bytes） | --------------------------------
 */
public class TLV {

	public static final int UINT16_MIN = 0;
	public static final int UNIT16_MAX = 65535;

	int tag;
	int length;
	byte[] value;

	/**
	 * When non-null, children take precedence over value in calcLength and in encoding, so any
	 * value set alongside them is not written.
	 */
	List<TLV> children;

	public TLV() {
		super();
	}

	public TLV(int tag) {
		super();
		setTag(tag);
	}

	public TLV(int tag, int length) {
		super();
		this.tag = tag;
		this.length = length;
	}

	public int getTag() {
		return tag;
	}

	public void setTag(int tag) {
		if (tag < UINT16_MIN || tag > UNIT16_MAX)
			throw new IllegalArgumentException("Tag should be a unsigned int 16, range " + UINT16_MIN + "~" + UNIT16_MAX);
		this.tag = tag;
	}

	public int getLength() {
		return length;
	}

	public void setLength(int length) {
		if (length < UINT16_MIN || length > UNIT16_MAX)
			throw new IllegalArgumentException("Length should be a unsigned int 16, range " + UINT16_MIN + "~" + UNIT16_MAX);
		this.length = length;
	}

	public byte[] getValue() {
		return value;
	}

	public void setValue(byte[] value) {
		this.value = value;
	}

	public void setValue(byte value) {
		this.value = new byte[1];
		this.value[0] = value;
	}

	/**
	 * Always allocates exactly two bytes and writes them through ByteArray.writeUINT16, replacing
	 * any previous value whatever its length.
	 */
	public void setValueUINT16(int value) {
		this.value = new byte[2];
		ByteArray.wrap(this.value).writeUINT16(value);
	}

	public void setValue(String value) {
		try {
			setValue(value.getBytes("UTF-8"));
		} catch (Exception e) {
		}
	}

	public List<TLV> getChildren() {
		return children;
	}

	public void setChildren(List<TLV> children) {
		this.children = children;
	}

	/**
	 * 查找第一个和给定的tag相同的节点
	 */
	public TLV findByTag(int tag) {
		// Pre-order depth-first search: this node is checked before its children, and the children
		// are checked in list order, so searching for the root's own tag returns the root itself.
		if (this.tag == tag) {
			return this;
		} else {
			if (this.children != null) {
				// 递归遍历
				for (TLV item : this.children) {
					TLV res = item.findByTag(tag);
					if (res != null)
						return res;
				}
			}
		}
		return null;
	}

	/**
	 * 查找第一个和给定的tag相同的节点，并返回其value
	 */
	public byte[] getValueByTag(int tag) {
		TLV res = findByTag(tag);
		return res != null ? res.getValue() : null;
	}

	/**
	 * Returns false and changes nothing when no node carries the tag; only the first match is
	 * updated, and its length field stays stale until the next calcLength.
	 */
	public boolean setValueByTag(int tag, byte[] value) {
		TLV res = findByTag(tag);
		if (res != null)
			res.setValue(value);
		return res != null;
	}

	public boolean setValueByTag(int tag, String value) {
		try {
			// getBytes with a charset name declares the checked UnsupportedEncodingException,
			// which rethrow passes on unchanged instead of wrapping it.
			return setValueByTag(tag, value.getBytes("UTF-8"));
		} catch (Exception e) {
			throw rethrow(e);
		}
	}

	/**
	 * 计算数据区长度
	 * 
	 * @return 数据区长度加上4字节的Tag和Length
	 */
	public int calcLength() {
		int total = 0;
		// Header size: two bytes of tag plus two bytes of length.
		int tagLength = 4;
		// Children count at their full encoded size, header included. For example, leaf children
		// with 3- and 5-byte values give 7 + 9 = 16 as this node's length and 20 as the return
		// value.
		if (children != null)
			for (TLV item : children) {
				total += item.calcLength();
			}
		else if (value != null)
			total += value.length;
		// Stores the data length on this node as a side effect; setLength throws
		// IllegalArgumentException once the total passes 65535.
		setLength(total);
		return tagLength + total;
	}

	/**
	 * 编码为字节流
	 */
	public byte[] encode() {
		this.calcLength();
		// calcLength has just set length, so length + 4 bytes holds the header plus the data
		// exactly.
		byte[] buf = new byte[length + 4];
		encode(new ByteArray(buf));
		return buf;
	}

	public byte[] encodeValue() {
		this.calcLength();
		byte[] buf = new byte[length];
		encodeValue(new ByteArray(buf));
		return buf;
	}

	protected void encode(ByteArray byteArray) {
		// Each recursive call recomputes this subtree's lengths before its header is written.
		this.calcLength();
		byteArray.writeUINT16(tag);
		byteArray.writeUINT16(length);
		if (children != null) {
			for (TLV child : children) {
				child.encode(byteArray);
			}
		} else if (value != null) {
			byteArray.write(value, value.length);
		}
	}

	/**
	 * Writes the children or the raw value without this node's own header, filling exactly the
	 * length bytes that encodeValue() allocated.
	 */
	protected void encodeValue(ByteArray byteArray) {
		this.calcLength();
		if (children != null) {
			for (TLV child : children) {
				child.encode(byteArray);
			}
		} else if (value != null) {
			byteArray.write(value, value.length);
		}
	}

	/**
	 * 从字节流中解析
	 */
	public void decode(byte[] data) {
		try {
			decode(new ByteArray(data));
		} catch (Exception e) {
			e.printStackTrace();
			throw new TLVException(e);
		}
	}

	public void decode(ByteArray data) {
		try {
			this.tag = data.readUINT16();
			this.length = data.readUINT16();
			// Any exception raised while reading the header or value bytes is wrapped in
			// TLVException below.
			this.value = new byte[this.length];
			int i = 0;
			while (i < this.length) {
				value[i] = data.readByte();
				i++;
			}
			// Directory nodes keep the raw bytes in value and also get children parsed from those
			// bytes.
			this.decodeValueIntoChildren();
		} catch (Exception e) {
			e.printStackTrace();
			throw new TLVException(e);
		}
	}

	public void decodeValueIntoChildren() {
		if (isDirectory()) {
			// 解析子节点
			try {
				// Children are parsed from a separate ByteArray over this node's value, so each
				// child's decode consumes its own header and body, and the loop stops when the
				// value bytes run out.
				ByteArray segment = new ByteArray(this.value);
				if (this.children == null) {
					this.children = new ArrayList<TLV>();
				} else {
					// An existing list is cleared first, so decoding the same node again does not
					// append duplicate children.
					this.children.clear();
				}
				while (!segment.end()) {
					TLV tlv = new TLV();
					tlv.decode(segment);
					this.children.add(tlv);
				}
			} catch (Exception e) {
				throw new TLVException(e);
			}
		}
	}

	/**
	 * 是否为目录
	 */
	public boolean isDirectory() {
		// Tags 0 through 0x8000 inclusive count as directories; 0x8001 and above are leaves whose
		// value stays raw.
		return tag <= 0x8000;
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + ((children == null) ? 0 : children.hashCode());
		result = prime * result + length;
		result = prime * result + tag;
		result = prime * result + Arrays.hashCode(value);
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		TLV other = (TLV) obj;
		if (children == null) {
			if (other.children != null)
				return false;
		} else if (!children.equals(other.children))
			return false;
		if (length != other.length)
			return false;
		if (tag != other.tag)
			return false;
		if (!Arrays.equals(value, other.value))
			return false;
		return true;
	}

	@Override
	public String toString() {
		return "TLV [tag=" + tag + ", length=" + length + ", value=" + Arrays.toString(value) + ", children=" + children + "]";
	}

	// Rethrows a checked exception without declaring it
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
		throw (T) thrown;
	}

}
