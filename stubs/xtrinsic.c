/*
 * Stand-in for the native library of the Xtrinsic sense board (bcm2835 and the MMA8491Q, MAG3110
 * and MPL3115A2 drivers), which can't be had here: it touches no hardware. Each read answers the
 * raw value that the chip would give from the text file that XTRINSIC_REGISTERS names, one
 * "NAME VALUE" a line (base 0, so hex is allowed), read anew on every call; a missing name reads 0.
 */
#include <stdio.h>
#include <stdlib.h>
#include <string.h>

struct RawData {
	int x, y, z;
};

/* the register that MPL3115A2_Read_Alt answers: altitude or pressure mode */
static const char *mpl3115a2_mode = "MPL3115A2_ALT";

static int read_register(const char *name)
{
	const char *path = getenv("XTRINSIC_REGISTERS");
	FILE *file = path ? fopen(path, "r") : NULL;
	char key[64], value[64];
	int result = 0;

	if (!file)
		return 0;
	while (fscanf(file, "%63s %63s", key, value) == 2) {
		if (strcmp(key, name) == 0) {
			result = (int) strtol(value, NULL, 0);
			break;
		}
	}
	fclose(file);
	return result;
}

int bcm2835_init(void) { return 1; }

void MMA8491Q_Init(void) {}
void MMA8491Q_Enable(void) {}
void MMA8491Q_DisEnable(void) {}

void MMA8491_Read(struct RawData *data)
{
	data->x = read_register("MMA8491Q_X");
	data->y = read_register("MMA8491Q_Y");
	data->z = read_register("MMA8491Q_Z");
}

void MAG3110_Init(void) {}
int MAG3110_ReadRawData_x(void) { return read_register("MAG3110_X"); }
int MAG3110_ReadRawData_y(void) { return read_register("MAG3110_Y"); }
int MAG3110_ReadRawData_z(void) { return read_register("MAG3110_Z"); }

void MPL3115A2_Active(void) {}
void MPL3115A2_Standby(void) {}
void MPL3115A2_Init_Alt(void) { mpl3115a2_mode = "MPL3115A2_ALT"; }
void MPL3115A2_Init_Bar(void) { mpl3115a2_mode = "MPL3115A2_BAR"; }
int MPL3115A2_Read_Alt(void) { return read_register(mpl3115a2_mode); }
int MPL3115A2_Read_Temp(void) { return read_register("MPL3115A2_TEMP"); }
