/*
 * Checks how CmdO2Search.Response parses a bookList whose items become books or AuthorBook
 * objects, how it parses a response with no bookList, and how AES128Cryptor.decrypt behaves with
 * and without a key. WAP_ENCRYPT_KEY is static state shared by every test, so clearKey resets it
 * after each one to stop a key set in one test from reaching another.
 */
package com.telmerex.imusic.o2ting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.util.Base64;

import com.telmerex.imusic.o2ting.cmd.CmdO2Search;
import com.telmerex.imusic.o2ting.element.AuthorBook;
import com.telmerex.imusic.o2ting.element.books;
import com.telmerex.imusic.o2ting.util.AES128Cryptor;

import java.nio.charset.Charset;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Rules the audiobook search and playback rest on: the two kinds of search result, and the audio
 * address decryption that needs a provisioned key.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class O2tingRulesTest {

	@After
	public void clearKey() {
		// Runs after every test, so the key set in the decryption test does not stay set for the
		// tests that follow.
		AES128Cryptor.WAP_ENCRYPT_KEY = "";
	}

	@Test
	public void searchResultItemsAreBooksOrAuthorBooksByTheirShape() throws Exception {
		CmdO2Search.Response response = new CmdO2Search.Response();
		// The first item uses "iD", "cover", "status" and "listenCount", and the second uses "id",
		// "imageUrl" and "author". The assertions expect each item's class to follow from which of
		// these fields it has.
		response.fromJSON(new JSONObject("{\"bookList\":{\"count\":45,\"books\":["
				+ "{\"iD\":7,\"title\":\"T1\",\"cover\":\"http://c/1.jpg\",\"status\":\"1\",\"listenCount\":20000},"
				+ "{\"id\":8,\"title\":\"T2\",\"imageUrl\":\"http://c/2.jpg\",\"author\":\"A\"}]}}"));

		assertEquals(45, response.bookList.count);
		assertEquals(2, response.bookList.books.size());
		assertTrue(response.bookList.books.get(0) instanceof books);
		books first = (books) response.bookList.books.get(0);
		assertEquals(7, first.getiD());
		assertEquals("1", first.getStatus());
		// listenCount is read as a long.
		assertEquals(20000L, first.getListenCount());
		assertTrue(response.bookList.books.get(1) instanceof AuthorBook);
		AuthorBook second = (AuthorBook) response.bookList.books.get(1);
		assertEquals(8L, second.getId());
		assertEquals("http://c/2.jpg", second.getImageUrl());
	}

	@Test
	public void searchResultWithoutBookListIsEmpty() throws Exception {
		CmdO2Search.Response response = new CmdO2Search.Response();
		// With no bookList key, the response still has a bookList object, with count 0 and books
		// null, so readers must check books for null.
		response.fromJSON(new JSONObject("{\"status\":{\"code\":0}}"));
		assertEquals(0, response.bookList.count);
		assertEquals(null, response.bookList.books);
	}

	@Test
	public void audioAddressIsNotDecryptedWithoutAKey() throws Exception {
		try {
			// The key field is expected to be empty here, and decrypt must throw
			// IllegalStateException. Returning any value fails the test.
			AES128Cryptor.decrypt(AES128Cryptor.decode("AAAAAAAAAAAAAAAAAAAAAA=="), AES128Cryptor.WAP_ENCRYPT_KEY);
			fail("decrypt must refuse an empty key");
		} catch (IllegalStateException expected) {
		}
	}

	@Test
	public void audioAddressIsDecryptedWithTheProvisionedKey() throws Exception {
		String key = "0123456789abcdef";
		Charset utf8 = Charset.forName("UTF-8");
		// Encrypts a known address with AES in ECB mode with PKCS5 padding, using the UTF-8 bytes
		// of a 16-byte key, then Base64-encodes the result. This builds input in the form decrypt
		// must accept.
		Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
		cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key.getBytes(utf8), "AES"));
		String encoded = Base64.encodeToString(cipher.doFinal("http://host/a/b.mp3".getBytes(utf8)), Base64.DEFAULT);

		// Sets the key the way provisioning would. The round trip must return the exact address.
		AES128Cryptor.WAP_ENCRYPT_KEY = key;
		assertEquals("http://host/a/b.mp3",
				AES128Cryptor.decrypt(AES128Cryptor.decode(encoded), AES128Cryptor.WAP_ENCRYPT_KEY));
	}
}
