/*
 * Build-environment helper that decides whether this is an HD build from the "build.hdbuild"
 * property.
 */
package com.draviria.game.utils;

import android.content.Context;

import com.draviria.animaltown.EventLogger;
import com.draviria.util.BuildEnvHelper;

public class CustomBuildEnvHelper extends BuildEnvHelper{
	public CustomBuildEnvHelper(String _buildPropsFileName, Context context) {
		super(_buildPropsFileName, context);
	}

	public boolean isHDBuild(){
		String highres = buildEnvProps.getProperty("build.hdbuild");
		EventLogger.GENERAL.info("HD flag from properties is" +highres);
		// A missing or blank value gives false; only "true", in any letter case and without
		// surrounding spaces, gives true, so " true " is false.
		if ((highres == null)||(highres.trim().equals(""))){
			return false;
		}
		else if (highres.equalsIgnoreCase("true")){
				return true;
		}
		else return false;
	}
}
