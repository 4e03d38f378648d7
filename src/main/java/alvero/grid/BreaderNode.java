package alvero.grid;

/**
 * One node per island and epoch.
 */
public class BreaderNode extends Node
{
	int island;
	int epoch;
	int seasons;

	public BreaderNode(int island, int epoch, int seasons)
	{
		this.island = island;
		this.epoch = epoch;
		this.seasons = seasons;

		// For island 2, epoch 3 this gives "Breader2_3", reading "domain2_3.dat" and writing
		// "domain2_3ev.dat" with "policy2.dat". The policy file is per island, not per epoch.
		// Breader derives the output name from the input name itself.
		name = "Breader" + island + "_" + epoch;

		policyFile = "policy" + island + ".dat";

		inputDomainFile = "domain" + island + "_" + epoch + ".dat";

		outputDomainFile = "domain" + island + "_" + epoch + "ev.dat";
	}

	protected String clazz = "alvero.grid.Breader";
	protected String policyFile;
	protected String inputDomainFile;
	protected String outputDomainFile;

	/**
	 * The whole argument list is wrapped in double quotes. The prefix and its trailing space
	 * appear only when argumentsPrefix is set.
	 */
	public String getArguments ()
	{
		return "\"" + (argumentsPrefix != null ? argumentsPrefix + " " : "") +
				clazz + " " + seasons + " " + policyFile + " " + inputDomainFile + "\"";
	}

	public String getInputSandbox ()
	{
		String inputFile;
		// In epoch 1 the domain file is named directly. In later epochs it is the first output of
		// the first input node, so inputNodes must not be empty then.
		if (epoch == 1)
			inputFile = "\"" + inputDomainFile + "\"";
		else
			inputFile = "root.nodes." + inputNodes.get(0).getName() + ".description.OutputSandbox[0]";

		// Order: policy file, domain file, then everything in root.InputSandbox.
		return "{\"" + policyFile + "\", " + inputFile + ", root.InputSandbox}";
	}

	public String getOutputSandbox ()
	{
		return "{\"" + outputDomainFile + "\"}";
	}
}
