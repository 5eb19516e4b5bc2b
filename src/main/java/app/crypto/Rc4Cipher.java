/*
 * Stream cipher backed by an Rc4Core engine. Each init builds a new engine, restarting the
 * keystream. process, update and doFinal then all consume that single keystream in call order.
 */
package app.crypto;

import java.nio.ByteBuffer;
import java.security.Key;

import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;

import lib.crypto.core.engines.Rc4Core;
import lib.crypto.core.params.KeyMaterial;

public final class Rc4Cipher extends SymmetricCipher {

	/**
	 * Null until an init overload runs, so init must come before any processing call.
	 */
	private Rc4Core engine;
	
	public Rc4Cipher() {
		
	}

	@Override
	public final void init(Key key) {
		engine = new Rc4Core();
		engine.init(new KeyMaterial(key.getEncoded()));
	}

	@Override
	public final void init(SecretKey key) {
		engine = new Rc4Core();
		engine.init(new KeyMaterial(key.getEncoded()));
	}
	
	@Override
	public final void init(SecretKeySpec key) {
		engine = new Rc4Core();
		engine.init(new KeyMaterial(key.getEncoded()));
	}
	
	@Override
	public final void process(ByteBuffer src, ByteBuffer dest) {
		byte b;
		
		// Transforms byte by byte until src is empty; dest must have room for every byte.
		while(src.hasRemaining()) {
			b = engine.processByte(src.get());
			dest.put(b);
		}
	}

	@Override
	public final void reset() {
		throw new RuntimeException("not yet supported");
	}
	
	@Override
	public final void update(byte[] src, int length, byte[] dest) {
		engine.processBytes(src, length, dest);
	}
	
	@Override
	public final byte[] doFinal(byte[] bytes) {
		byte[] destBytes = new byte[bytes.length];
		// Continues the current keystream rather than restarting it.
		engine.processBytes(bytes, bytes.length, destBytes);
		return destBytes;
	}
}
