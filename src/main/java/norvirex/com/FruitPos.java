/*
 * Holds a fixed table of forty two-int pairs, read by row index, with MAX_FRUITPOS giving the row
 * count.
 */
package norvirex.com;

public class FruitPos {
	public static final int MAX_FRUITPOS=40;

	/**
	 * Each row is {first, second}. Every first value is below 480 and every second value is below
	 * 320, inside the design size in Global.
	 */
	public static int[][] g_nFruitPos = {
		{70, 100}, 
		{46, 122},
		{98, 85},
 		{163, 32},

		{99, 97}, 
		{196, 64}, 
		{283, 105},
		{281, 55},

		{319, 61}, 
		{398, 110}, 
		{440, 124}, 
 		{443, 79},

		{216, 110}, 
		{169, 119}, 
		{225, 53},
		{153, 87},

		{43, 157}, 
		{164, 137}, 
		{284, 116},
 		{184, 98},

		{117, 115}, 
		{195, 94}, 
		{238, 78}, 
 		{352, 168},

		{445, 50},  
		{467, 111}, 
		{295, 32},
		{352, 51},

		{146, 26}, 
		{18, 150}, 
		{105, 98}, 
 		{166, 85},

		{239, 50}, 
		{332, 69}, 
		{434, 61},
		{220, 118},

		{312, 113},  
		{11, 107}, 
		{167, 171},  
		{293, 82}
	};
}
