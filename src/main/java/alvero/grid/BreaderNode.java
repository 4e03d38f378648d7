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
		name = new StringBuffer().
				append("Breader").
				append(island).
				append("_").
				append(epoch).toString();

		policyFile = new StringBuffer().
				append("policy").
				append(island).
				append(".dat").toString();

		inputDomainFile = new StringBuffer().
				append("domain").
				append(island).
				append("_").
				append(epoch).
				append(".dat").toString();

		outputDomainFile = new StringBuffer().
				append("domain").
				append(island).
				append("_").
				append(epoch).
				append("ev.dat").toString();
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
		return new StringBuffer().
				append("\"").
				append(argumentsPrefix != null ? (new StringBuffer().
				append(argumentsPrefix).append(" ").toString()) : "").
				append(clazz).append(" ").
				append(seasons).append(" ").
				append(policyFile).append(" ").
				append(inputDomainFile).
				append("\"").toString();
	}

	public String getInputSandbox ()
	{
		String inputFile;
		// In epoch 1 the domain file is named directly. In later epochs it is the first output of
		// the first input node, so inputNodes must not be empty then.
		if (epoch == 1)
			inputFile = new StringBuffer().append("\"").
					append(inputDomainFile).append("\"").toString();
		else
			inputFile = new StringBuffer().append("root.nodes.").
					append(inputNodes.get(0).getName()).
					append(".description.OutputSandbox[0]").toString();

		// Order: policy file, domain file, then everything in root.InputSandbox.
		return new StringBuffer().append("{\"").append(policyFile).append("\", ").
				append(inputFile).append(", root.InputSandbox").append("}").toString();
	}

	public String getOutputSandbox ()
	{
		return new StringBuffer().append("{\"").append(outputDomainFile).append("\"}").toString();
	}
}
