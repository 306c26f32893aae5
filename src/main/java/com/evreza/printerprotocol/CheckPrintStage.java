/*
 * Declares four ordered stages for checking a print, from entering printing to paper removal.
 */
package com.evreza.printerprotocol;

public enum CheckPrintStage {

	Enter_Printing ,
	Wait_Printing_Y ,
	Wait_Printing_O ,
	Wait_User_take_paper ,
}
