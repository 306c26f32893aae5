package com.evreza;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;

/**
 * Robolectric's runner, told to take org.apache.http from httpclient rather than from the old
 * copies android-all still holds.
 */
public class AppTestRunner extends RobolectricTestRunner
{
	public AppTestRunner( Class<?> testClass ) throws InitializationError
	{
		super( testClass );
	}

	@Override
	protected InstrumentationConfiguration createClassLoaderConfig( FrameworkMethod method )
	{
		return new InstrumentationConfiguration.Builder( super.createClassLoaderConfig( method ) )
				.doNotAcquirePackage( "org.apache.http" )
				.build();
	}
}
