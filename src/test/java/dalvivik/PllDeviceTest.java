/*
 * Checks the PLL model without any window: the divider search, the ADC frequency lists of each
 * board, bypass mode and the compiled output. The compiled plain text lists each register as
 * quoted address, binary and hex fields, which the tests match as strings. The compiled binary
 * page is checked for its length, its first bytes and its last byte.
 */
package dalvivik;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class PllDeviceTest {

	static PllDevice pll(PllDevice.BoardType board) {
		// Each test works on a new device loaded with its board's defaults, so no state is shared
		// between tests.
		PllDevice pll = new PllDevice(board);
		pll.initWithDefaults();
		return pll;
	}

	@Test
	public void theDividerSearchHitsTheTargetOrKeepsThePreviousDividers() {
		PllDevice pll = pll(PllDevice.BoardType.V1724);
		pll.setInputFreqs(100, 1000);
		assertEquals(100.0, pll.getActualInputFreq(), 1e-9);
		// 33.3 MHz is not reached by the divider search, so the actual input frequency must stay
		// at the earlier 100 MHz while the VCXO changes to 500 MHz.
		pll.setInputFreqs(33.3, 500);
		assertEquals(100.0, pll.getActualInputFreq(), 1e-9);
		assertEquals(500.0, pll.getCurrentVcxoFreq(), 1e-9);
	}

	@Test
	public void theAdcListDependsOnTheBoard() {
		// The V1724 list has 27 entries starting at 100 MHz; the V1740 list has 24 starting at
		// 62.5 MHz.
		Double[] v1724 = pll(PllDevice.BoardType.V1724).getAdcFreqs();
		assertEquals(27, v1724.length);
		assertEquals(100.0, v1724[0], 1e-9);
		Double[] v1740 = pll(PllDevice.BoardType.V1740).getAdcFreqs();
		assertEquals(24, v1740.length);
		assertEquals(62.5, v1740[0], 1e-9);
		// With a 1000 MHz VCXO the V1751 list holds 1000 divided by 1, 2, 3 and 4.
		assertArrayEquals(new Double[] { 1000.0, 500.0, 1000.0 / 3, 250.0 }, pll(PllDevice.BoardType.V1751).getAdcFreqs());
	}

	@Test
	public void bypassTakesTheFrequenciesFromTheInputClock() {
		PllDevice pll = pll(PllDevice.BoardType.V1724);
		pll.setBypassModeEnabled(true);
		// In bypass the ADC list starts at the 50 MHz input clock and grows to 31 entries; output
		// clock entry 1 is that clock divided by 2, which is 25 MHz.
		assertEquals(50.0, pll.getAdcFreqs()[0], 1e-9);
		assertEquals(31, pll.getAdcFreqs().length);
		assertEquals(25.0, pll.getOutputClockFreqs()[1], 1e-9);
		pll.compile();
		assertTrue(pll.getPlainText().contains("\"45\",\"00011101\",\"1D\""));
		assertTrue(pll.getPlainText().contains("\"49\",\"10000000\",\"80\""));
	}

	@Test
	public void compileFillsTheTemplateRegistersAndA264BytePage() {
		PllDevice pll = pll(PllDevice.BoardType.V1751);
		// The output clock delay is switched on with choice 3, which the registers checked below
		// must reflect.
		pll.setOutputClockDelayEnabled(true);
		pll.selectOutputClockDelay(3);
		pll.compile();
		String text = pll.getPlainText();
		// 1000 MHz VCXO from 50 MHz: R=5, N=100, so B=21 and A=16 after the A/B balancing
		assertTrue(text.contains("\"0C\",\"00000101\",\"05\""));
		assertTrue(text.contains("\"04\",\"00010000\",\"10\""));
		assertTrue(text.contains("\"06\",\"00010101\",\"15\""));
		assertTrue(text.contains("\"4A\",\"00010001\",\"11\""));
		assertTrue(text.contains("\"53\",\"00000010\",\"02\""));
		assertTrue(text.contains("\"38\",\"00000000\",\"00\""));
		assertTrue(text.contains("\"3A\",\"00000110\",\"06\""));
		assertTrue(text.contains("\"CLKInp2:\",1000.000000"));
		byte[] page = pll.getRbfData();
		assertEquals(264, page.length);
		// address 0x04 and its value 16, bit-reversed for the FPGA
		assertEquals((byte) 0x20, page[0]);
		// Address 0x04 is 00000100, reversed to 00100000, which is 0x20; the value 16 is 00010000,
		// reversed to 00001000, which is 0x08.
		assertEquals((byte) 0x08, page[1]);
		// The page is padded to its full 264 bytes, so the last byte stays 0.
		assertEquals(0, page[263]);
	}
}
