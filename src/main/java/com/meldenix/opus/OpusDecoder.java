/*
 * Decodes a buffer made of fixed-size Opus packets into PCM bytes through a native library.
 * initDecoder creates the native decoder from the sample rate and channel count. decodeBuffer
 * feeds each packet to it in turn, and release destroys it. The constructor fixes the packet size
 * and the number of PCM bytes each packet produces.
 */
package com.meldenix.opus;

public class OpusDecoder {

	static {
		// Loaded once when the class initializes, before any native method can run.
		System.loadLibrary("jni_byopus");
	}

	private final int opusPacketSize;
	private final int pcmBufferSize;
	private final int sampleRate;
	private final int channelCount;

	public OpusDecoder(int sampleRate, int channelCount, int pcmBufferSize, int opusPacketSize) {
		this.sampleRate = sampleRate;
		this.channelCount = channelCount;
		this.pcmBufferSize = pcmBufferSize;
		this.opusPacketSize = opusPacketSize;
	}

	public int initDecoder() {
		return createDecoder(sampleRate, channelCount);
	}

	public byte[] decodeBuffer(int sessionId, final byte[] opusTarget, int opusTargetLen) {
		// Rejects input that is not a whole number of packets; with 80-byte packets, an input of
		// 200 bytes returns null.
		if ((opusTargetLen % this.opusPacketSize) != 0) {
			String msg = "input data len must be a multiple of " + this.opusPacketSize;
			return null;
		}
		//caluate value
		byte[] newRet = new byte[(opusTargetLen * this.pcmBufferSize) / this.opusPacketSize];
		byte[] inputTmp = new byte[this.opusPacketSize];
		byte[] outputTmp = new byte[this.pcmBufferSize];

		// Each packet decodes to exactly pcmBufferSize bytes, so with 80-byte packets and a
		// 640-byte output, 160 input bytes give 2 packets and 1280 output bytes.
		for (int sn = 0; sn < (opusTargetLen / this.opusPacketSize); sn++) {

			//take just one item
			System.arraycopy(opusTarget, sn * this.opusPacketSize, inputTmp, 0, this.opusPacketSize);
			// The frame size passed is samples per channel, assuming 2-byte samples: a 640-byte
			// stereo buffer gives 640/2/2 = 160. Any non-zero native result makes the whole call
			// return null.
			if (0 != decode(sessionId, inputTmp, this.opusPacketSize, (this.pcmBufferSize/2)/channelCount, outputTmp, this.pcmBufferSize)) {
				//decode err

				return null;
			}
			System.arraycopy(outputTmp, 0, newRet, sn * this.pcmBufferSize, this.pcmBufferSize);
		}
		return newRet;

	}

	public void release(int sessionId) {
		destroyDecoder(sessionId);
	}

	private native int createDecoder(int sampleRate, int channels);

	private native int decode(int sessionId, byte bytesIn[], int len, int frame_size, byte data[], int size);

	private native void destroyDecoder(int sessionId);
}
