/*
 * Declares a public class with no fields and no methods.
 */
package com.dalvenor.exhibition.activities.showpublication;

public class ShowPublicationActivity {
	

}
