/*
 * Works out clock-divider settings for a board's PLL from the chosen input, VCXO, ADC and
 * output-clock frequencies, then turns them into a register image. The setters fill shared divider
 * fields (R, N, divider0/5/6, delay step), and later lookups read those fields, so bypass mode and
 * the input frequencies must be set before the ADC and output-clock choices. compile then reads a
 * per-board template, overrides the computed registers, and produces an annotated text copy and a
 * bit-reversed byte page.
 */
package dalvivik;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PllDevice {
	// Apparently unused values are not assigned to avoid invalid results when calling get methods without properly setting them
	
	@SuppressWarnings("UnusedAssignment")
    public enum BoardType {
		/**
		 * INT indexes every per-board table in this class, so the entries of each table must
		 * follow this constant order.
		 */
		V1724(0x00), V1720(0x01), V1721(0x02), V1731(0x03), V1740(0x04), V1751(0x05);
		public final int INT;
		private BoardType(int intval) {
			INT = intval;
		}
	};
	
	private final BoardType boardType;
	/**
	 * These stay zero until set; divider6 counts from 1, while delay6 is a 0-based step index.
	 */
	private int dividerR, dividerN, divider0, divider5, divider6, delay6;
	private double actualInputFreq, vcxoFreq, outputClockFreq;
	private boolean bypassMode, outputClockEnabled, delay6Enabled;
	
	private static final double defaultInputClockFreq = 50; // MHz
	private static final double[] inputClockFreqPresets = { 10, 50, 62.5, 100, 125 };
	
	// Base delay of the output clock and increment added for each delay step
	private static final double outputDelayBase = 570; // 570pS
	private static final double outputDelayIncr = 300; // 300pS
	
	/**
	 * Divider5 is divider0 times this value, so for V1720 a divider0 of 2 gives a divider5 of 4.
	 */
	private double getDivider5Multiplier() { return divider5Multipliers[boardType.INT]; }

	/**
	 * setInputFreqs aims approxFin / R at this value and accepts a result only within the
	 * tolerance below.
	 */
	private static final double pfdFreq = 10; // MHz
	private static final double pfdFreqTolerance = 0.5; // MHz
	private static final int prescalerN = 4;
	
	/**
	 * compile pads the byte image with zeros up to this size; each register takes two bytes.
	 */
	private static final int flashPageSize = 264;

	private static final int vcxoRegister = 0xF088;
	// Default VCXO frequency for supported boards
	private static final double[] defaultVcxoFreq = { 500, 500, 500, 500, 500, 1000 };
	// Available VCXO frequencies for supported boards
	private static final double[][] vcxoFreqs = {
		{500,1000},{500,1000},{500,1000},{500,1000},{500,1000},{1000}
	};
	
	// Default ADC frequency for supported boards
	private final double[] defaultAdcFreqs = { 100., 250., 500., 500., 62.5, 1000. };
	
	// Default output clock frequency for all supported boards
	private final double[] defaultOutputClockFreqs = { 50., 62.5, 62.5, 62.5, 62.5, 62.5 };
	
	// Divider5 multiplier, defined as Divider5=Divider0 x Multiplier
	private final double[] divider5Multipliers = { 1.0, 2.0, 4.0, 4.0, 0.5, 8.0 };
	
	/**
	 * Read by hasBypassMode; V1740 is the only board marked false.
	 */
	private final boolean[] bypassModeSupport = { true, true, true, true, false, true };
	
	public PllDevice(BoardType type) {
		boardType = type;
	}
	
	/**
	 * With V1724 defaults this yields R 5, N 50, divider0 5 (100 MHz ADC), divider6 10 (50 MHz
	 * output) and delay step 0.
	 */
	public void initWithDefaults() {
		// the following order must be respected, because the methods use the values set before
		setBypassModeEnabled(false);
		setInputFreqs(getDefaultInputClockFreq(), getDefaultVcxoFreq());
		setAdcFreq(getDefaultAdcFreq());
		setOutputClockEnabled(false);
		setOutputClockFreq(getDefaultOutputClockFreq());
		setOutputClockDelayEnabled(false);
		setOutputClockDelay(getDefaultOutputClockDelay());		
	}
	
	public int getVcxoRegister() { return vcxoRegister; }
	public String getBoardName() { return boardType.toString(); }
	
	public void setBypassModeEnabled(boolean enabled) { bypassMode = enabled; }
	public boolean isBypassModeEnabled() { return bypassMode; }
	
	public boolean hasBypassMode() { return bypassModeSupport[boardType.INT]; }

	public double getActualInputFreq() { return actualInputFreq; }
	
	public double[] getVcxoFreqs() { return vcxoFreqs[boardType.INT]; }
	public double getDefaultVcxoFreq() { return defaultVcxoFreq[boardType.INT]; }
	public double getCurrentVcxoFreq() { return vcxoFreq; }
	
	public double getDefaultInputClockFreq() { return defaultInputClockFreq; }
	public double[] getInputClockFreqs() { return inputClockFreqPresets; }
	
	/**
	 * Picks from the preset input list and this board's VCXO list by index; an index outside
	 * either array throws.
	 */
	public void selectInputFreqs(int clockIndex, int vxcoIndex) {
		setInputFreqs(inputClockFreqPresets[clockIndex], getVcxoFreqs()[vxcoIndex]);
	}
	
	/**
	 * Tries R from 1 to 0x3FFF with N = floor(fvcxo·R/fin), approximates fin as fvcxo·R/N, and
	 * keeps the R and N whose approxFin/R is closest to 10 MHz within 0.5 MHz. For fin 50 and
	 * fvcxo 500, R 1 to 4 miss by 40, 15, 6.67 and 2.5 MHz; R 5 with N 50 is exact, so the loop
	 * stops there. If no R fits, the previous dividers and actualInputFreq are kept.
	 */
	public void setInputFreqs(double fin, double fvcxo) {
		if (fin <= 0 || fvcxo <= 0) return; // critical error, should never happen
		vcxoFreq = fvcxo;
		double approxFin, errmin = 99999., errnew = 0;
		for (int r = 1; r <= 0x3FFF; r++) {
			int n = (int)(fvcxo*r/fin);                                
			if (n < 1)                              
				continue;            
			approxFin = fvcxo * r / n;
			errnew = Math.abs(approxFin/r - pfdFreq);                      
			if (errnew < errmin) {      
				if (errnew < pfdFreqTolerance) {                                                  
					dividerR = r;                                                   
					dividerN = n;                                                   
				    this.actualInputFreq = approxFin;
				    errmin = errnew;
				    
				    // stop as soon as an exact match is found
				    if (errmin < 1e-06)
				    	break;
				}
			}
		}
	}
	
	public void setOutputClockEnabled(boolean enabled) { outputClockEnabled = enabled; }
	public boolean isOutputClockEnabled() { return outputClockEnabled; }
	public double getDefaultOutputClockFreq() { return defaultOutputClockFreqs[boardType.INT]; }
	/**
	 * Returns 0 until a divider is chosen; after that it is recomputed from the current base
	 * clock, so it moves if bypass mode or the input frequencies change later.
	 */
	public double getCurrentOutputClockFreq() { return (divider6 >= 1) ? getOutputClockFreqs()[divider6-1] : 0; }
	
	/**
	 * Gives output divider choices 1 to 32 applied to the input clock in bypass mode or to the
	 * VCXO otherwise; a VCXO of 500 gives 500, 250, 166.7 and so on down to 15.625 MHz.
	 */
	public double[] getOutputClockFreqs() {
		double[] freqs = new double[32];
		double targetFreq = bypassMode ? actualInputFreq : vcxoFreq;
		for (int i=0; i<32; i++)
			freqs[i] = (targetFreq / (i+1));
		return freqs;
	}
	
	/**
	 * Stores the 1-based divider whose frequency equals freq exactly, so freq should come from
	 * getOutputClockFreqs; 62.5 with a 500 VCXO is the 8th entry, giving divider6 8.
	 */
	public void setOutputClockFreq(double freq) {
		int index = 0;
		for (double f : getOutputClockFreqs()) {
			if (freq == f) break;
			++index;
		}
		divider6 = index+1;
	}
	
	public void selectOutputClockFreq(int index) {
		divider6 = (index+1);
	}
	
	public void setOutputClockDelayEnabled(boolean enabled) { delay6Enabled = enabled; }
	public boolean isOutputClockDelayEnabled() { return delay6Enabled; }
	public double getDefaultOutputClockDelay() { return getOutputClockDelays()[0]; }
	public double getCurrentOutputClockDelay() { return getOutputClockDelays()[delay6]; }
	
	/**
	 * Step i is 570 + 300·i ps, running from 570 ps up to 9870 ps at step 31.
	 */
	public double[] getOutputClockDelays() {
		double[] delays = new double[32];
		double cumul = outputDelayBase;
		for (int i=0; i<32; i++) {
			delays[i] = cumul;
			cumul += outputDelayIncr;
		}
		return delays;
	}
	
	public void setOutputClockDelay(double delay) {
		int index = 0;
		for (double f : getOutputClockDelays()) {
			if (delay == f) break;
			++index;
		}
		selectOutputClockDelay(index);
	}
	
	public void selectOutputClockDelay(int index) {
		delay6 = index;
	}
	
	public Double getDefaultAdcFreq() { return defaultAdcFreqs[boardType.INT]; }
	
	/**
	 * Lists ADC choices as base clock divided by the same dividers that getDividers0 yields, in
	 * the same order, so an index here is also an index into those dividers. For V1720 in normal
	 * mode, the multiplier 2 leaves 16 dividers starting at 1 + (500/250 − 1) = 2, which gives
	 * 250, 166.7, 125 MHz and so on for dividers 2 to 17.
	 */
	public Double[] getAdcFreqs() {
		List<Double> freqs = new ArrayList<Double>(32);
		double div5mod = getDivider5Multiplier();
		// The number of available dividers depends on the divider5 multiplier
		int numFreqs = (div5mod > 0) ? (int)(32 / div5mod) : (int)(32 * div5mod);
		// First available divider
		int startDiv = (div5mod > 0) ? 1 : (int)(1/div5mod);
		// In normal mode (=VCXO), skip the dividers giving frequencies above the default ADC frequency
		startDiv += (bypassMode) ? 0 : (int)(vcxoFreq / getDefaultAdcFreq() - 1);
		
		double baseFreq = bypassMode ? actualInputFreq : vcxoFreq;
		int i;
		// Divider values stay below 32 whatever the count; V1724 starts at 5 and so stops after 27
		// entries.
		for (i=0; i<numFreqs && (i+startDiv)<32; i++)
			freqs.add((baseFreq / (i+startDiv)));
		return freqs.toArray(new Double[i]);
	}
	
	/**
	 * Repeats the range arithmetic of getAdcFreqs; a change there must be mirrored here, or
	 * selectAdcFreq will pair a frequency with the wrong divider.
	 */
	private Integer[] getDividers0() {
		List<Integer> divs0 = new ArrayList<Integer>(32);
		double div5mod = getDivider5Multiplier();
		// The number of available dividers depends on the divider5 multiplier
		int numDivs = (div5mod > 0) ? (int)(32 / div5mod) : (int)(32 * div5mod);
		// First available divider
		int startDiv = (div5mod > 0) ? 1 : (int)(1/div5mod);
		// In normal mode (=VCXO), skip the dividers giving frequencies above the default ADC frequency
		startDiv += (bypassMode) ? 0 : (int)(vcxoFreq / getDefaultAdcFreq() - 1);

		int i;
		for (i=0; i<numDivs && (i+startDiv)<32; i++)
			divs0.add(i+startDiv);
		return divs0.toArray(new Integer[i]);
	}
	
	/**
	 * Matches by exact equality, so freq should be a value from getAdcFreqs under the current
	 * settings.
	 */
	public void setAdcFreq(double freq) {
		int index = 0;
		for (double f : getAdcFreqs()) {
			if (freq == f) break;
			++index;
		}
		selectAdcFreq(index);
	}
	
	/**
	 * divider5 is divider0 scaled by the board multiplier and truncated; for V1751 (multiplier 8),
	 * divider0 1 gives divider5 8.
	 */
	public void selectAdcFreq(int index) {
		divider0 = getDividers0()[index];
		divider5 = (int)(divider0 * getDivider5Multiplier());
	}

	/**
	 * Packs the high and low phase counts, each minus one, into the upper and lower nibbles. A
	 * divider of 5 gives low 2 and high 3, so 0x21; a divider of 1 is raised to 2 and gives 0x00.
	 */
	private int toDutyCycleFormat(int dividerValue) { // Refer to AD9510 datasheet, p38
		// Minimum divider value which produces a 50% duty cycle in bypass mode is 2.
		if (dividerValue < 2) dividerValue = 2;
		int dutyCycleLow = dividerValue >> 1; // set low phase to half the period
		int dutyCycleHigh = dividerValue - dutyCycleLow; // set high phase to the remaining value
		int dutyCycle = ( ((dutyCycleHigh-1) << 4) | (dutyCycleLow-1) );
		return dutyCycle;
	}
	
	/**
	 * When this is true, compile sets bit 0x80 of the paired register; it holds for a divider of 1
	 * or below, or in bypass mode.
	 */
	private boolean isDivBypassed(int divValue) { return (divValue <= 1) || bypassMode; }
	
	/**
	 * Reverses the 8 bits, so 0x48 becomes 0x12. A negative byte shifts in sign bits, but only the
	 * low bit is taken on each of the 8 passes, so those bits never reach the result.
	 */
	private byte rotateByte(byte original) { // bit order reversal for FPGA
		byte rotated = 0;
		for (int i=0; i<8; i++) {
			rotated <<= 1;
			rotated |= (original & 1);
			original >>= 1;
		}
		return rotated;
	}
	
	/**
	 * Both are rebuilt by each compile call and stay null until the first one.
	 */
	String clearText = null;
	ByteArrayOutputStream rbfStream;
	
	public void compile() {
		clearText = new String();
		rbfStream = new ByteArrayOutputStream(flashPageSize);
		
		// Refer to AD9510 datasheet, p38: A=count%4, B=count/4
		int counterB = dividerN / 4;
		int counterA = dividerN - (counterB*4);
		// Moves 4 from B into A, one step at a time, until A+4 is no longer below B−1; 4·B + A
		// stays equal to N throughout. For N 50, (B 12, A 2) becomes (B 11, A 6).
		while(counterA+4 < counterB-1) {
			counterA += 4;
			counterB--;
		}

		BufferedReader br; // template file
		try {
			// Reads one template per board name, such as V1720_template.txt, from the OS-specific
			// folder set in AppProperties.
			String templateFilePath = AppProperties.PllTemplatesDir + boardType.toString() + "_template.txt";
			br = new BufferedReader(new FileReader(new File(templateFilePath)));	
			// A register line holds a hex address, an 8-digit binary field and a hex value; only
			// the address and the hex value are read, and the whole line is rewritten from the
			// final value.
			Pattern regs = Pattern.compile("\\s*\"([0-9A-Fa-f]{2})\"\\s*,\\s*\"([0-1]{8})\"\\s*,\\s*\"([0-9A-Fa-f]{2})\"");
			// use a different pattern to recognize tagged lines with a numeric value
			Pattern other = Pattern.compile("\\s*\"(\\w+):\"\\s*,\\s*\\d+\\.*\\d+");

			String line;
			while ((line = br.readLine()) != null) {
				Matcher mRegs = regs.matcher(line);
				Matcher mOther = other.matcher(line);
				// Lines matching neither pattern are copied unchanged into the text and add
				// nothing to the byte image.
				if (!mRegs.matches() && !mOther.matches()) { // comment or empty line
					clearText = clearText + line + AppProperties.Newline;
				} else { // save { address, data }
					if (mRegs.matches()) {
						int address = Integer.parseInt(mRegs.group(1), 16);
						int value = Integer.parseInt(mRegs.group(3), 16);
						// Addresses listed here get computed values; any other address keeps the
						// template's hex value.
						switch (address) {
							case 0x04: value = counterA; break;
							case 0x05: value = (counterB >> 8) & 0x1F; break;
							case 0x06: value = counterB & 0xFF; break;
							case 0x45: value = bypassMode ? 0x1D : 0x02; break;
							// R is split into a 6-bit high byte and a low byte, so R 5 writes 0x00
							// and 0x05.
							case 0x0B: value = (dividerR >> 8) & 0x3F; break;
							case 0x0C: value = dividerR & 0xFF; break;
							case 0x42: // output clock on/off
								value = outputClockEnabled ? 0x04 : 0x05;
								break;
							case 0x48: value = toDutyCycleFormat(divider0); break; // ADC_CLK
							case 0x49: // ADC_CLK
								value = isDivBypassed(divider0) ? 0x80 : 0x00;
								break;
							case 0x4A: // FPGA_CLK and SYNC_CLK
								// V1751 feeds these outputs divider0 × 4, so they run at a quarter
								// of the ADC clock.
								if (boardType == BoardType.V1751) {
									value = toDutyCycleFormat(divider0 * 4);
								} else {
									value = toDutyCycleFormat(divider0);
								}
								break;
							case 0x4B: // FPGA_CLK and SYNC_CLK
								if (boardType == BoardType.V1751) {
									value = isDivBypassed(divider0 * 4) ? 0x80 : 0x00;
								} else {
									value = isDivBypassed(divider0) ? 0x80 : 0x00;
								}
								break;
							case 0x4C: // SYSREF
								value = toDutyCycleFormat(divider0); break;
							case 0x4D: // SYSREF
								value = isDivBypassed(divider0) ? 0x80 : 0x00; break;
							case 0x4E: // SYNC
								value = (boardType == BoardType.V1751) ? toDutyCycleFormat(divider0 * 4) : toDutyCycleFormat(divider0);
								break;
							case 0x4F: // SYNC
								value = (boardType == BoardType.V1751) ? ( (isDivBypassed(divider0 * 4) ? 0x80 : 0x00) ) : ( (isDivBypassed(divider0) ? 0x80 : 0x00) );
								break;
							case 0x52: // DIVIDER5
								value = toDutyCycleFormat(divider5); break;
							case 0x53: // DIVIDER5
								value = (boardType == BoardType.V1751) ? 0x02 : 0x00;
								value |= ( (divider5 <= 1) ? 0x80 : 0x00 ); break;
							case 0x54: // DIVIDER6
								value = toDutyCycleFormat(divider6); break;
							case 0x55: // DIVIDER6
								value = isDivBypassed(divider6) ? 0x80 : 0x00; break;
							case 0x38: // delay 6 on/off
								value = delay6Enabled ? 0x00 : 0x01;
								break;
							// The step index is shifted left one bit, so step 3 writes 0x06.
							case 0x3A: value = delay6<<1; break; // delay 6 - Divider value + 1
						}

						// %08d prints the binary string read back as a decimal number, so the
						// value 0x21 appears as 00100001.
						clearText = clearText + String.format("\"%02X\",\"%08d\",\"%02X\"", address,
								Integer.parseInt(Integer.toBinaryString(value)), value) + AppProperties.Newline;
						// Each register adds an address byte and then a value byte, both
						// bit-reversed.
						rbfStream.write(rotateByte((byte)address));
						rbfStream.write(rotateByte((byte)value));
					} else if (mOther.matches()) {
						String tag = mOther.group(1);
						double value = 0;
						boolean ignore = false;
						
						// RefIn and CLKInp1 receive the achieved input frequency and CLKInp2 the
						// VCXO; lines with any other tag are copied unchanged.
						if ("RefIn".equals(tag)) {
							value = actualInputFreq;
						} else if ("CLKInp1".equals(tag)) {
							value = actualInputFreq;
						} else if ("CLKInp2".equals(tag)) {
							value = vcxoFreq;
						} else {
							ignore = true;
						}
						
						if (!ignore) {
							// Locale.US keeps a dot as the decimal separator whatever the system
							// locale is.
							clearText = clearText + String.format(Locale.US, "\"%s:\",%f", tag, value) + AppProperties.Newline;
						} else {
							clearText = clearText + line + AppProperties.Newline; // no value: write config line
						}						
					}
				}
			}
			// An IOException skips the zero padding and leaves whatever text and bytes were built
			// before it.
			br.close();
			
			// Fill the page with zeroes
			while(rbfStream.size() < flashPageSize)
				rbfStream.write(0x00);
		} catch (IOException ex) {
			Logger.getLogger(PllDevice.class.getName()).log(Level.SEVERE, null, ex);
		}

	}
	
	public String getPlainText() { return clearText; }
	/**
	 * Returns null before the first compile.
	 */
	public byte[] getRbfData() { return (rbfStream != null) ? rbfStream.toByteArray() : null; }

}
