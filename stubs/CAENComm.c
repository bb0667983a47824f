/*
 * Stand-in for the CAENComm native library: no hardware is driven. It simulates one board whose
 * registers live in the text file "registers" (lines "ADDR VALUE", both hex) of the state folder
 * named by BOARD_SIM_DIR (default /tmp/board-sim). Without that file no board is connected.
 */
#include <stdio.h>
#include <stdlib.h>
#include <stdint.h>

#define MAX_REGS 256

static const char *regs_path(void)
{
	static char path[4096];
	const char *dir = getenv("BOARD_SIM_DIR");
	snprintf(path, sizeof path, "%s/registers", dir ? dir : "/tmp/board-sim");
	return path;
}

/* Loads the register file; returns the number of registers, or -1 when there is no board. */
static int load(unsigned long addr[], unsigned long val[])
{
	FILE *f = fopen(regs_path(), "r");
	int n = 0;
	if (!f)
		return -1;
	while (n < MAX_REGS && fscanf(f, "%lx %lx", &addr[n], &val[n]) == 2)
		n++;
	fclose(f);
	return n;
}

static int read_reg(uint32_t address, uint32_t *data)
{
	unsigned long addr[MAX_REGS], val[MAX_REGS];
	int i, n = load(addr, val);
	if (n < 0)
		return -1;
	*data = 0;
	for (i = 0; i < n; i++)
		if (addr[i] == address)
			*data = (uint32_t)val[i];
	return 0;
}

int CAENComm_OpenDevice(int linkType, int link, int node, int vmeBaseAddress, int *handle)
{
	unsigned long addr[MAX_REGS], val[MAX_REGS];
	if (load(addr, val) < 0)
		return -1;
	*handle = linkType * 1000 + link * 100 + node;
	return 0;
}

int CAENComm_CloseDevice(int handle)
{
	return 0;
}

int CAENComm_Read32(int handle, uint32_t address, uint32_t *data)
{
	return read_reg(address, data);
}

int CAENComm_Read16(int handle, uint32_t address, uint16_t *data)
{
	uint32_t v;
	int ret = read_reg(address, &v);
	*data = (uint16_t)v;
	return ret;
}

int CAENComm_Write16(int handle, uint32_t address, uint16_t data)
{
	unsigned long addr[MAX_REGS], val[MAX_REGS];
	int i, n = load(addr, val);
	FILE *f;
	if (n < 0)
		return -1;
	for (i = 0; i < n && addr[i] != address; i++)
		;
	if (i == n) {
		if (n == MAX_REGS)
			return -1;
		addr[n++] = address;
	}
	val[i] = data;
	f = fopen(regs_path(), "w");
	if (!f)
		return -1;
	for (i = 0; i < n; i++)
		fprintf(f, "%lX %lX\n", addr[i], val[i]);
	fclose(f);
	return 0;
}
