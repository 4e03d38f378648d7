/*
 * Describes the first grid job, which runs Creator to produce one domain file and one policy file
 * per island. It sets its own executable and classpath and has no input sandbox.
 */
package alvero.grid;

public class CreatorNode extends Node
{
	int islands;

	public CreatorNode(int islands)
	{
		this.islands = islands;
		name = "Creator";
	}

	protected String executable = "\"/usr/java/j2sdk1.4.2_12/bin/java\"";
	protected String jarFile = "alvero.jar";
	protected String clazz = "alvero.grid.Creator";

	public String getArguments()
	{
		// For islands 3 this gives "-cp alvero.jar alvero.grid.Creator 3"; no prefix is applied
		// here.
		return "\"-cp " + jarFile + " " + clazz + " " + islands + "\"";
	}

	public String getExecutable()
	{
		return executable;
	}

	public String getInputSandbox()
	{
		return null;
	}

	public String getOutputSandbox()
	{
		// For islands 3 the result is {"domain1.dat", "domain2.dat", "domain3.dat", "policy1.dat",
		// "policy2.dat", "policy3.dat"}; island 1 is listed even when islands is below 1.
		StringBuffer domains = new StringBuffer();
		domains.append("\"domain1.dat\"");
		for (int i = 2; i <= islands; i++)
			domains.append(", \"domain" + i + ".dat\"");

		StringBuffer policies = new StringBuffer();
		policies.append("\"policy1.dat\"");
		for (int i = 2; i <= islands; i++)
			policies.append(", \"policy" + i + ".dat\"");

		return "{" + domains + ", " + policies + "}";
	}
}
